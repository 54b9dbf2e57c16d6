/*
 * Shows a two-column grid of catch-up live streams for one category named in the launching intent,
 * with an empty-state panel when the list has no items. onCreate reads the category id and name,
 * creates the progress dialog, cache, loader and an empty item list, then sets up the grid.
 * updateListVisibility then switches between grid and empty panel according to items. The back key
 * closes the screen, the home key opens an exit prompt, and onDestroy cancels a progress dialog
 * that is still showing.
 */
package lantevik.welmetro.activity;

import app.welmetro.ui.SwitchClickListener;
import app.welmetro.ui.ItemHolder;

import androidx.core.view.ViewCompat;

import app.handlers.ActivityTask;
import app.handlers.CatchUpLiveItemClickListener;

import app.handlers.InsetsPaddingListener;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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

public class CatchUpLiveActivity extends BaseActivity {

    /**
     * Starts as "0" but is overwritten in onCreate with the "cat_id" extra, which becomes null if
     * the intent lacks it.
     */
    public String categoryId = "0";
    public StreamCache streamCache;
    /**
     * Raw list created empty in onCreate; updateListVisibility reads it, so that method must not
     * run before onCreate.
     */
    public ArrayList items;
    public RecyclerView recyclerView;
    public ItemHolder itemHolder;
    public FrameLayout emptyContainer;
    public ItemLoader loader;
    public ProgressDialog progressDialog;
    public static final int NO_FLAGS = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_catch_up_live;
    }

    /**
     * Call after items changes: a non-empty list shows the grid, an empty one hides it and
     * rebuilds the empty panel.
     */
    public final void updateListVisibility() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // On a TV box the grid takes focus so remote navigation starts inside the list.
            if (DeviceUtils.isTvBox(this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated empty-state calls from stacking several empty views in
            // the container.
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout's root layout parameters are dropped and the
            // container's defaults apply on addView.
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
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.stream_list_root), new InsetsPaddingListener(12));

        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.stream_list_root).setBackgroundResource(AppHelper.pickRandom(this));
        findViewById(R.id.iv_back_action).setOnClickListener(new SwitchClickListener(this, 11));

        // On a TV box the on-screen back icon is hidden; the remote's back key is handled in
        // onKeyDown instead.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_action).setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        categoryId = intent.getStringExtra("cat_id");
        String categoryName = intent.getStringExtra("cat_name");
        ((TextView) findViewById(R.id.tv_page_title))
                .setText(getString(R.string.live_catch_up) + " | " + categoryName);

        progressDialog = new ProgressDialog(this);
        streamCache = new StreamCache(this);
        loader = new ItemLoader(this, new CatchUpLiveItemClickListener(this));
        items = new ArrayList<>();

        emptyContainer = findViewById(R.id.frm_empty);
        recyclerView = findViewById(R.id.rv_streamList);
        GridLayoutManager gridLayoutManager;
        // Two columns; the setSpanCount call repeats the value already given to the constructor.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        new ActivityTask(this, 2).startExpiryCheck();
    }

    @Override
    public final void onDestroy() {
        // Cancelled before super.onDestroy so the dialog window is not left attached to a
        // finishing activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled here; back finishes and home opens the exit prompt,
        // both returning true to consume the event, while every other key goes to the default
        // handling.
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
