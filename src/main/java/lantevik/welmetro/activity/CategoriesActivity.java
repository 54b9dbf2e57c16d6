/*
 * Shows a two-column grid of categories, switching to an empty-state panel when there are none.
 * onCreate locks landscape, applies edge-to-edge and window setup, and creates the progress
 * dialog, stream cache, preferences, item loader and an empty item list before configuring the
 * grid. updateListVisibility must follow any change to items so the grid and empty panel stay in
 * step. Back closes the screen, home asks about exiting, and a still-showing progress dialog is
 * cancelled on destroy.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.welmetro.ui.SwitchClickListener;

import androidx.core.view.ViewCompat;

import app.handlers.ActivityTask;
import app.handlers.CategoriesItemListener;

import app.welmetro.adapter.ItemAdapter;

import app.handlers.InsetsPaddingListener;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.cache.ItemLoader;
import app.iptv.cache.StreamCache;

import java.util.ArrayList;

import lantevik.welmetro.R;

public class CategoriesActivity extends BaseActivity {

    public StreamCache streamCache;
    public AppPreferences preferences;
    /**
     * Raw list created empty in onCreate and read by updateListVisibility, so it is null until
     * onCreate runs.
     */
    public ArrayList items;
    public RecyclerView recyclerView;
    public ItemAdapter categoryAdapter;
    public FrameLayout emptyContainer;
    public ItemLoader loader;
    public ProgressDialog progressDialog;
    public static final int NO_FLAGS = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_categories;
    }

    /**
     * With items present the grid is shown and the empty panel hidden; with none, the grid is
     * hidden and a fresh empty view replaces whatever the container held.
     */
    public final void updateListVisibility() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // Focus is requested only on a TV box, where no touch input picks the first item.
            if (DeviceUtils.isTvBox(this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Removing old children first means calling this twice with an empty list still leaves
            // exactly one empty view.
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // A null parent means the inflated root's layout parameters are ignored and addView
            // supplies the container's defaults.
            View emptyView = inflater.inflate(R.layout.layout_empty, null);
            // Empty state is shown without its reload button
            emptyView.findViewById(R.id.lyt_reload).setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.stream_list_root), new InsetsPaddingListener(13));

        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.stream_list_root).setBackgroundResource(AppHelper.pickRandom(this));
        findViewById(R.id.iv_back_action).setOnClickListener(new SwitchClickListener(this, 12));

        // TV boxes lose the on-screen back icon because their back key already reaches onKeyDown.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_action).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);
        streamCache = new StreamCache(this);
        preferences = new AppPreferences(this, 24);
        loader = new ItemLoader(this, new CategoriesItemListener(this));
        items = new ArrayList<>();

        emptyContainer = findViewById(R.id.frm_empty);
        recyclerView = findViewById(R.id.rv_streamList);
        GridLayoutManager gridLayoutManager;
        // Grid of two columns; setSpanCount sets the same count again.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        new ActivityTask(this, 3).startExpiryCheck();
    }

    @Override
    public final void onDestroy() {
        // The null check covers a destroy before onCreate finished; a showing dialog is cancelled
        // before super.onDestroy to avoid leaving its window behind.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed on key-down only; any other key or action falls through to
        // the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppHelper.showExit(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
