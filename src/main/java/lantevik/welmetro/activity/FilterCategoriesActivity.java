/*
 * Landscape screen that shows items in a three-column grid and can hand a category type back to
 * its caller. onCreate reads "cat_type" from the intent, creates the stream cache, database handle
 * and views, registers a BackPressedHandler and starts an ActivityTask. updateViewState then shows
 * either the grid or an empty box based on items. The back key goes through finishWithResult,
 * which sets a result only when isForResult is true.
 */
package lantevik.welmetro.activity;

import app.handlers.ActivityTask;
import app.handlers.BackPressedHandler;

import app.executor.AppHelper;

import app.iptv.cache.StreamCache;
import app.iptv.cache.StreamDatabase;

import app.welmetro.ui.SwitchClickListener;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.handlers.InsetsPaddingListener;

import androidx.activity.EdgeToEdge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.welmetro.R;

public class FilterCategoriesActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public String filter;
    /**
     * Starts as "live" in the initializer, but onCreate replaces it with the "cat_type" extra;
     * finishWithResult returns it as "page_type".
     */
    public String categoryType;
    /**
     * Starts false; only when true does finishWithResult attach a RESULT_OK intent.
     */
    public boolean isForResult;
    public ArrayList items;
    public StreamDatabase database;
    public StreamCache streamCache;
    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;
    public ProgressDialog progressDialog;

    {
        categoryType = "live";
        isForResult = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.frame_sub_content), new InsetsPaddingListener(23));

        ActivityWindowHelper.setupWindow(this);
        // getStringExtra returns null when the extra is absent, and that null then replaces the
        // "live" default.
        categoryType = getIntent().getStringExtra("cat_type");
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.frame_sub_content).setBackgroundResource(AppHelper.getBackgroundRes(this));
        findViewById(R.id.ll_add_app_back).setOnClickListener(new SwitchClickListener(this, 15));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.ll_add_app_back).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);
        streamCache = new StreamCache(this);
        database = StreamDatabase.getInstance(this);
        items = new ArrayList<>();
        emptyContainer = findViewById(R.id.md_empty_container);

        recyclerView = findViewById(R.id.rl_recycle_vertical);
        // The constructor already sets three columns; setSpanCount repeats the same value.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanCount(3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(
                this ,
                new BackPressedHandler(
                        this,
                        5
                )
        );

        // Started last in onCreate, after every field and view above has been assigned.
        new ActivityTask(this, 5).execute();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_filter_categories;
    }

    public final void updateViewState() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            // On a TV box focus moves into the grid, so the remote's arrow keys reach its items at
            // once.
            if (DeviceUtils.isTvBox(this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old children are removed so repeated calls leave one empty box, which is inflated
            // without a parent and has its no-internet image hidden.
            emptyContainer.removeAllViews();
            View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty_box, null);
            emptyView.findViewById(R.id.iv_no_internet).setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
        }
    }

    /**
     * Without isForResult no result is set, so the caller gets the default RESULT_CANCELED with no
     * data; with it, the caller gets RESULT_OK and "page_type" holding categoryType, which may be
     * null.
     */
    public final void finishWithResult() {
        if (isForResult){
            Intent returnIntent = new Intent();
            returnIntent.putExtra("page_type", categoryType);
            setResult(Activity.RESULT_OK, returnIntent);
        }
        finish();
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing is cancelled before the activity is torn down.
        if (null != progressDialog && progressDialog.isShowing()) progressDialog.cancel();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on ACTION_DOWN goes through finishWithResult rather than plain finish so the result
        // is set first; home uses AppHelper.goHome, and other keys fall through to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finishWithResult();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppHelper.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
