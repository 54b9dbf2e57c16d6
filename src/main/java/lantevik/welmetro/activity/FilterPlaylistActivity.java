/*
 * Landscape screen that shows a five-column grid of items for a selected playlist entry, with the
 * entries in a horizontal looping row above it. onCreate sets up the views and posts a
 * FilterPlaylistRunnable. loadPlaylists starts a StreamCategoryLoader with pageNumber and
 * playlistId and keeps it in loadTask. selectPlaylist takes the chosen entry's categoryName as
 * playlistId, stops the running loader, refreshes the grid adapter and posts a
 * PlaylistSelectRunnable. updateViewState shows the grid or an empty box depending on whether
 * items is empty, and onDestroy cancels the dialog and the loader.
 */
package lantevik.welmetro.activity;

import app.support.dispatch.ActionDispatcher;

import app.handlers.FilterPlaylistClickListener;
import app.handlers.FilterPlaylistRunnable;
import handlers.FilterScrollListener;
import handlers.PlaylistSelectRunnable;

import app.executor.AppHelper;

import app.iptv.loader.StreamCategoryLoader;

import app.welmetro.adapter.CategoryAdapter;
import app.welmetro.adapter.GridAdapter;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.handlers.InsetsPaddingListener;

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
import android.widget.Toast;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lantevik.welmetro.R;
import lantevik.welmetro.utils.ui.LoopingLinearLayoutManager;

public class FilterPlaylistActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Entries of the looping row; selectPlaylist takes playlistId from the categoryName of the
     * entry at the chosen position.
     */
    public ArrayList<CategoryItem> playlists;
    public ArrayList items;
    public GridAdapter filterAdapter;
    public CategoryAdapter adapter;
    public RecyclerView recyclerView;
    public RecyclerView loopRecyclerView;
    public ProgressBar progressBar;
    public FrameLayout emptyContainer;
    public ProgressDialog progressDialog;
    public StreamCategoryLoader loadTask;

    /**
     * Starts empty and is replaced by selectPlaylist; loadPlaylists passes whatever value it holds
     * when called.
     */
    public String playlistId;
    public int pageNumber;

    public int selectedIndex;
    public Boolean selectionPending;
    public Boolean hasLoaded;
    /**
     * Boxed flags assigned in the initializer below, so none is null after construction;
     * selectPlaylist sets selectionPending to true.
     */
    public Boolean isOver;

    {
        selectionPending = false;
        hasLoaded = false;
        isOver = false;
        pageNumber = 1;
        playlistId = "";
        // The first entry, position 0, counts as selected until selectPlaylist accepts another
        // position.
        selectedIndex = DEFAULT_INDEX;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.frame_sub_content), new InsetsPaddingListener(24));

        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.frame_sub_content).setBackgroundResource(AppHelper.getBackgroundRes(this));
        findViewById(R.id.ll_add_app_back).setOnClickListener(new FilterPlaylistClickListener(this,0));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.ll_add_app_back).setVisibility(View.GONE);
        }

        progressDialog = new ProgressDialog(this);
        items = new ArrayList<>();
        playlists = new ArrayList<>();
        ((TextView) findViewById(R.id.tv_add_app_title)).setText(getString(R.string.filter));
        progressBar = findViewById(R.id.progress_bar);
        emptyContainer = findViewById(R.id.md_empty_container);

        findViewById(R.id.iv_add_app_back).setOnClickListener(new FilterPlaylistClickListener(this,1));

        recyclerView = findViewById(R.id.rl_recycle_vertical);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        // Created with one span and changed to five right away; unlike FilterActivity, the count
        // is the same on a TV box.
        gridLayoutManager.setSpanCount(5);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener shares the grid's layout manager and gets 1 as its third argument, where
        // FilterActivity passes 0.
        recyclerView.addOnScrollListener(new FilterScrollListener(this , gridLayoutManager, 1));

        loopRecyclerView = findViewById(R.id.recycle_loop_horizontal);
        LoopingLinearLayoutManager lg = new LoopingLinearLayoutManager();
        loopRecyclerView.setLayoutManager(lg);
        loopRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // A zero delay defers the runnable until the main thread finishes its current message, so
        // it runs after onCreate has set up the views.
        new Handler(Looper.getMainLooper()).postDelayed(new FilterPlaylistRunnable(this, 0), 0);
        findViewById(R.id.divider_horizontal).setVisibility(View.INVISIBLE);
    }

    @Override
    public final int getLayoutId() {
        // Uses the same activity_filter layout as FilterActivity, so both screens look up the same
        // view ids.
        return R.layout.activity_filter;
    }

    /**
     * Each call builds a new loader from the current pageNumber and playlistId, with no offset;
     * storing it in loadTask lets selectPlaylist and onDestroy stop it.
     */
    public final void loadPlaylists() {
        loadTask = new StreamCategoryLoader(
                this,
                pageNumber,
                playlistId,
                new ActionDispatcher(this, 14)
        );
        loadTask.execute();
    }

    /**
     * Selects the playlist item at the given position and reloads the data for it.
     * Shows an error message when the list is empty or the position is past its end.
     *
     * @param index The position of the selected item of playlist in the list.
     */
    public final void selectPlaylist(final int index) {
        // Example: with four entries, index 4 fails here and shows the error text without touching
        // selectedIndex, playlistId or either adapter, while index 3 passes; an empty list rejects
        // every index.
        if (playlists.isEmpty() || index >= playlists.size()){
            Toasty.makeText(this, getString(R.string.err_error_message), Toast.LENGTH_SHORT);
            return;
        }

        // Unlike selectCategory in FilterActivity, this path leaves items as it is, so the
        // notifyDataSetChanged below redraws the grid from the current list.
        selectedIndex = index;
        // The key stored in playlistId is the entry's categoryName, not its categoryId.
        playlistId = playlists.get(index).categoryName;

        // Notify the adapter of the selected position
        adapter.setSelectedPosition(index);

        // Stop any running load task
        if (loadTask != null) {
            loadTask.shutdownExecutor();
        }

        // Notify the filterAdapter that the dataset has changed
        if (filterAdapter != null) filterAdapter.notifyDataSetChanged();
        
        // Set flag to indicate a new selection is pending
        selectionPending = true;

        // Post the follow-up work for the selected item on the main thread
        new Handler(Looper.getMainLooper()).postDelayed(new PlaylistSelectRunnable(this , index , 1), 0);
    }

    public final void updateViewState() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old children are removed first so repeated calls leave one empty box.
            emptyContainer.removeAllViews();
            // The box is inflated without a parent, its no-internet image is hidden, and it is
            // then added.
            View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_empty_box, null);
            emptyView.findViewById(R.id.iv_no_internet).setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
        }
    }

    @Override
    public final void onDestroy() {
        // A showing dialog is cancelled and the loader's executor shut down before super.onDestroy
        // runs.
        if (null != progressDialog && progressDialog.isShowing()) progressDialog.cancel();
        if (loadTask != null) loadTask.shutdownExecutor();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled. Back finishes the screen, home goes through
        // AppHelper.goHome, and other keys use the default handling.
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
