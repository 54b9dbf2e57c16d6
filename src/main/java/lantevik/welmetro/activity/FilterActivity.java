/*
 * Landscape screen that shows a grid of items for one category, with the categories in a
 * horizontal looping row above it. onCreate wires the views and posts a DispatchRunnable to the
 * main thread. loadFilters starts a LiveStreamLoader from the shared pageNumber, categoryId and
 * offset fields and keeps it in loadTask. selectCategory changes categoryId, stops the running
 * loader, empties items and posts a CategorySelectRunnable. updateViewState switches between the
 * grid and an empty box depending on whether items holds anything, and onDestroy cancels the
 * dialog and the loader.
 */
package lantevik.welmetro.activity;

import handlers.FilterClickListener;
import handlers.FilterScrollListener;

import app.iptv.loader.LiveStreamLoader;

import app.executor.AppHelper;

import app.welmetro.adapter.CategoryAdapter;
import app.welmetro.adapter.GridAdapter;

import app.welmetro.listener.DispatchRunnable;

import app.support.dispatch.ActionDispatcher;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.handlers.InsetsPaddingListener;

import runnables.CategorySelectRunnable;

import model.CategoryItem;

import androidx.activity.EdgeToEdge;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.welmetro.R;
import lantevik.welmetro.utils.ui.LoopingLinearLayoutManager;

public class FilterActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Categories backing the looping row; selectCategory reads entries from it by position and
     * accepts only positions inside its bounds.
     */
    public ArrayList<CategoryItem> categories;
    /**
     * Grid items; whether this list is empty is all updateViewState uses to choose between the
     * grid and the empty box.
     */
    public ArrayList items;
    public GridAdapter filterAdapter;
    public CategoryAdapter categoryAdapter;
    public RecyclerView recyclerView;
    public RecyclerView loopRecyclerView;
    public ProgressBar progressBar;
    public FrameLayout emptyContainer;

    public ProgressDialog progressDialog;
    public LiveStreamLoader loadTask;

    public String categoryId;
    public int pageNumber;

    public int offset;
    public int selectedIndex;
    /**
     * These boxed flags are assigned in the initializer below, so none of them is null once the
     * object is built; selectCategory sets selectionPending to true.
     */
    public Boolean selectionPending;
    public Boolean hasLoaded;
    public Boolean isOver;

    {
        selectionPending = false;
        hasLoaded = false;
        isOver = false;
        pageNumber = 1;
        // Concatenating with an empty string makes the starting category id the text form of
        // DEFAULT_INDEX, "0".
        categoryId = DEFAULT_INDEX + "";
        offset = 0;
        // selectCategory overwrites this with each position it accepts.
        selectedIndex = 1;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.frame_sub_content), new InsetsPaddingListener(22));

        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.frame_sub_content).setBackgroundResource(AppHelper.getBackgroundRes(this));
        findViewById(R.id.ll_add_app_back).setOnClickListener(new FilterClickListener(this , 0));
        // On a TV box the back row is hidden, so leaving the screen relies on the key handling in
        // onKeyDown.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.ll_add_app_back).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);
        items = new ArrayList<>();
        categories = new ArrayList<>();
        ((TextView) findViewById(R.id.tv_add_app_title)).setText(getString(R.string.filter));
        progressBar = findViewById(R.id.progress_bar);
        emptyContainer = findViewById(R.id.md_empty_container);

        findViewById(R.id.iv_add_app_back).setOnClickListener(new FilterClickListener(this, 1));

        recyclerView = findViewById(R.id.rl_recycle_vertical);
        // The span count of 1 given here is replaced at once by setSpanCount, so the grid shows 6
        // columns on a TV box and 5 elsewhere.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        int columns = DeviceUtils.isTvBox(this) ? 6 : 5;
        gridLayoutManager.setSpanCount(columns);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener gets the same layout manager as the grid, with 0 as its third argument
        // where FilterPlaylistActivity passes 1.
        recyclerView.addOnScrollListener(new FilterScrollListener(this , gridLayoutManager, 0));

        loopRecyclerView = findViewById(R.id.recycle_loop_horizontal);
        LoopingLinearLayoutManager lg = new LoopingLinearLayoutManager();
        loopRecyclerView.setLayoutManager(lg);
        loopRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A zero delay still defers the runnable until the main thread finishes its current
        // message, so it runs after onCreate returns and every view above is set up.
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this , 27), 0);
        findViewById(R.id.divider_horizontal).setVisibility(View.INVISIBLE);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_filter;
    }

    /**
     * Each call builds a new loader from the current pageNumber, categoryId and offset, so those
     * fields must be set before calling; keeping it in loadTask lets selectCategory and onDestroy
     * shut it down.
     */
    public final void loadFilters() {
        loadTask = new LiveStreamLoader(
                this,
                pageNumber,
                categoryId,
                offset,
                new ActionDispatcher(this, 13));
        loadTask.execute();
    }

    /**
     * Selects the category at the given position and reloads the items for it.
     * Positions outside the category list are ignored.
     *
     * @param index The position of the selected category in the list.
     */
    public final void selectCategory(final int index) {
        // Example: with three categories, index 2 is accepted and takes the third entry's id,
        // while 3 or -1 leave every field, adapter and list untouched.
        if (index >= 0 && index < categories.size()) {
            selectedIndex = index;
            CategoryItem category = categories.get(index);
            // Updated before anything else runs, so any later loadFilters call asks for the newly
            // chosen category.
            categoryId = category.categoryId;

            // Notify the category adapter of the selected position
            categoryAdapter.setSelectedPosition(index);

            // Stop any running load task
            if (loadTask != null) {
                loadTask.shutdownExecutor();
            }

            // Clear the current list of items
            if (!items.isEmpty()) items.clear();

            // Notify the filter adapter that the dataset has changed
            if (filterAdapter != null) filterAdapter.notifyDataSetChanged();
            
            // Set flag to indicate a new category selection is pending
            selectionPending = true;

            // Post the follow-up work for the selected category on the main thread
            new Handler(Looper.getMainLooper()).postDelayed(new CategorySelectRunnable(this , index , 2), 0);
        }
    }

    public final void updateViewState() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old children are removed first so repeated calls leave one empty box instead of
            // stacking several.
            emptyContainer.removeAllViews();
            // The box is inflated without a parent, its no-internet image is hidden, and it is
            // then added to the container.
            View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty_box, null);
            emptyView.findViewById(R.id.iv_no_internet).setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
        }
    }

    @Override
    public final void onDestroy() {
        // A dialog still on screen is cancelled so it does not outlive the activity's window.
        if (null != progressDialog && progressDialog.isShowing()) progressDialog.cancel();
        // loadTask is null if loadFilters never ran; otherwise its executor is shut down together
        // with the screen.
        if (loadTask != null) loadTask.shutdownExecutor();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled. Back finishes the screen, home goes through
        // AppHelper.goHome, and every other key falls through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppHelper.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
