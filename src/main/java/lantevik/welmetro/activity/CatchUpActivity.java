/*
 * Shows categories in a two-column grid on a landscape screen, or an empty-state layout when the
 * list has nothing. onCreate sets up the window, the insets, the background and back button, then
 * the cache, the list and the grid, and last starts an ActivityTask with mode 0. The list,
 * adapter, grid and empty container are public so helpers outside the class can reach them.
 * setEmpty reads arrayList and the views, so it is only usable after onCreate has set them. Back
 * closes the screen and Home goes to AppHelper.showExit.
 */
package lantevik.welmetro.activity;

import app.welmetro.ui.SwitchClickListener;
import app.welmetro.adapter.ItemAdapter;

import androidx.core.view.ViewCompat;

import app.handlers.ActivityTask;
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

import app.iptv.cache.StreamCache;

import model.CategoryItem;

import java.util.ArrayList;

import lantevik.welmetro.R;

/**
 * Landscape screen listing the live categories that have a catch-up archive. A tap opens the
 * category's channels in CatchUpLiveActivity.
 */
public class CatchUpActivity extends BaseActivity {

    public StreamCache streamCache;
    public ArrayList<CategoryItem> arrayList;
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    public FrameLayout emptyContainer;
    public ProgressDialog progressDialog;
    public static final int NO_FLAGS = 0;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_catch_up;
    }

    /**
     * Shows either the list or the empty layout. arrayList must already exist, so call this only
     * after onCreate.
     */
    public final void setEmpty() {
        // A non-empty list shows the grid; on a TV box the grid also takes focus so the remote can
        // move through it at once.
        if (!arrayList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            if (DeviceUtils.isTvBox(this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old empty views are removed first, so repeated calls leave only one inflated copy in
            // the container.
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the container's default layout params apply when the
            // view is added below.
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
        // The root's window insets go to InsetsPaddingListener with 12; edge-to-edge above lets
        // content draw under the system bars, so the insets have to be handled here.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.stream_list_root), new InsetsPaddingListener(12));

        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.stream_list_root).setBackgroundResource(AppHelper.pickRandom(this));
        findViewById(R.id.iv_back_action).setOnClickListener(new SwitchClickListener(this, 9));

        // The remote's back key is handled in onKeyDown, so the on-screen button is hidden.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_action).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);
        streamCache = new StreamCache(this);
        arrayList = new ArrayList<>();

        emptyContainer = findViewById(R.id.frm_empty);
        recyclerView = findViewById(R.id.rv_streamList);
        // Two columns; no adapter is set here, so the grid stays blank until one is attached.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Started last, once every field above is set.
        new ActivityTask(this, 0).startExpiryCheck();
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // cancelled before super.onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled: Back finishes, Home hands off to AppHelper.showExit,
        // and both consume the event.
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
