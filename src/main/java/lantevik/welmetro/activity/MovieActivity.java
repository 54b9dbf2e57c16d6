/*
 * Drives a two-pane browser: a category list and a five-column grid that loads page by page.
 * pageType from the intent picks the source: "playlist" uses StreamCategoryLoader keyed by
 * category name, and any other value uses MovieSeriesLoader keyed by category id plus contentType.
 * Selecting a category shuts down the earlier loaders, clears the grid, sets needsReload and posts
 * MovieRunnable to load again. Loader results reach updateAdapter, which creates the adapter once
 * and afterwards reports only inserted ranges. page, categoryId, contentType and the selection
 * indices are mutable fields shared between fetchStreams, selectCategory and the handler classes.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import androidx.core.view.ViewCompat;
import database.ViewStateCache;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.handlers.SpacingDecoration;
import app.handlers.MovieActivityCallback;
import app.handlers.MovieRunnable;
import app.handlers.MovieClickListener;
import app.handlers.MovieKeyListener;
import app.handlers.MovieLoadCallback;
import app.handlers.PagingScrollListener;

import app.welmetro.adapter.CardGridAdapter;
import app.welmetro.adapter.CategoryAdapter;

import dialogs.DialogHelper;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.activity.result.contract.ActivityResultContracts;

import app.iptv.loader.StreamCategoryLoader;
import app.iptv.loader.MovieSeriesLoader;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.cache.ItemLoader;

import model.CategoryItem;

import app.handlers.InsetsPaddingListener;

import actions.Action;

import focus.FocusChangeHandler;

import androidx.activity.result.ActivityResultLauncher;

import java.util.ArrayList;
import java.util.WeakHashMap;

import lantevik.welmetro.R;
import lantevik.welmetro.utils.ui.LoopingLinearLayoutManager;

public class MovieActivity extends BaseActivity {

    public static final int defaultMode = 0;

    public RecyclerView categoryRecycler, movieRecycler;
    public ProgressBar progressBar;
    public FrameLayout emptyContainer;

    public ProgressDialog progressDialog;

    public AppPreferences helper;
    public ItemLoader itemLoader;
    public StreamCategoryLoader playlistLoader;
    public MovieSeriesLoader streamLoader;

    /**
     * The adapter is given this same list, so new items must be added to it and then reported
     * through updateAdapter; assigning a new list would leave the adapter on the old one.
     */
    public ArrayList movies;
    public ArrayList<CategoryItem> categories;
    public CategoryAdapter categoryAdapter;
    public CardGridAdapter movieAdapter;

    /**
     * Replaced in onCreate by the intent extra. "playlist" switches the loader, the category key,
     * and hides the favourite button.
     */
    public String pageType = "online";

    public Boolean needsReload = false, isLoading = false;
    /**
     * page is passed to the loader by fetchStreams. selectedIndex starts at 1, not 0.
     * lastSelectedIndex starts at -1, which is not a valid list index, until selectCategory sets
     * it.
     */
    public int page = 1, selectedIndex = 1, lastSelectedIndex = -1;
    public String categoryId =  "0";
    /**
     * Set to 0 to 3 by selectCategory from the category id and passed only to MovieSeriesLoader.
     */
    public int contentType = 0;

    /**
     * Registered in a field initializer so registration precedes the activity start; its results
     * go to MovieActivityCallback.
     */
    public final ActivityResultLauncher refreshLauncher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MovieActivityCallback(this, 0));


    @Override
    public int getLayoutId() {
        return R.layout.activity_movie;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        WeakHashMap viewCache = ViewStateCache.cache;
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsPaddingListener(28));

        ActivityWindowHelper.setupWindow(this);

        // The intent must carry pageType: the field default is replaced by the extra, and later
        // pageType.equals calls dereference it.
        pageType = getIntent().getStringExtra("pageType");

        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.txt_movies));

        findViewById(R.id.main).setBackgroundResource(AppHelper.getBackgroundRes(this));

        findViewById(R.id.btn_search).setOnClickListener(new MovieClickListener(this, 3));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.btn_search).setVisibility(View.GONE);
        }
        progressBar = findViewById(R.id.progressbar);
        emptyContainer = findViewById(R.id.empty_container);
        movieRecycler = findViewById(R.id.recycler_view);
        categoryRecycler = findViewById(R.id.recycler_category);

        progressDialog = new ProgressDialog(this);

        itemLoader = new ItemLoader(this, new MovieActivityCallback(this, 6));

        movies = new ArrayList<>();
        categories = new ArrayList<>();

        // Created with span 1 and then set to 5, so the grid shows five columns; the scroll
        // listener below gets this same manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanCount(5);
        movieRecycler.setLayoutManager(gridLayoutManager);
        movieRecycler.setItemAnimator(new DefaultItemAnimator());
        movieRecycler.addOnScrollListener(new PagingScrollListener(this, gridLayoutManager, 2));

        LinearLayoutManager linearLayoutManager = new LoopingLinearLayoutManager();
        categoryRecycler.setLayoutManager(linearLayoutManager);
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        // The category list can take focus itself and gets it before its children, so
        // FocusChangeHandler and MovieKeyListener see D-pad focus and keys on the list as a whole.
        categoryRecycler.setFocusable(true);
        categoryRecycler.setFocusableInTouchMode(true);
        categoryRecycler.setDescendantFocusability(RecyclerView.FOCUS_BEFORE_DESCENDANTS);
        categoryRecycler.addItemDecoration(new SpacingDecoration(2));
        categoryRecycler.setOnFocusChangeListener(new FocusChangeHandler(this, 2));
        categoryRecycler.setOnKeyListener(new MovieKeyListener(this, 0));

        findViewById(R.id.btn_left).setOnClickListener(new MovieClickListener(this, 0));
        findViewById(R.id.btn_right).setOnClickListener(new MovieClickListener(this, 1));
        // Playlist pages have no favourite action: the button is hidden and never given a
        // listener.
        if (pageType.equals("playlist")) {
            findViewById(R.id.btn_favourite).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_favourite).setOnClickListener(new MovieClickListener(this, 2));
        }

        helper = new AppPreferences(this, 24);

        // Posted with zero delay, so MovieRunnable runs on a later main-loop pass, after onCreate
        // and all view setup have completed.
        new Handler(Looper.getMainLooper()).postDelayed(new MovieRunnable(this, 3), 0L);
    }

    /**
     * Scrolls the category list only when position lies outside the visible range, placing it at
     * the list's top padding; if nothing is laid out yet, it scrolls anyway. For example, with
     * items 4 to 9 visible, position 2 or 12 scrolls, while 6 leaves the list still.
     */
    public final void scrollToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = categoryRecycler.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager linearLayoutManager) {
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            if (firstVisibleItem != RecyclerView.NO_POSITION && lastVisibleItem != RecyclerView.NO_POSITION) {
                if (position < firstVisibleItem) {
                    linearLayoutManager.scrollToPositionWithOffset(position, categoryRecycler.getPaddingTop());
                } else if (position > lastVisibleItem) {
                    linearLayoutManager.scrollToPositionWithOffset(position, categoryRecycler.getPaddingTop());
                }
            } else {
                linearLayoutManager.scrollToPositionWithOffset(position, categoryRecycler.getPaddingTop());
            }
        } else {
            categoryRecycler.scrollToPosition(position);
        }
    }

    /**
     * Starts one loader for the current page and categoryId; the reference is kept so
     * selectCategory can shut down its executor when the category changes.
     */
    public final void fetchStreams() {
        if (pageType.equals("playlist")) {
            playlistLoader = new StreamCategoryLoader(this, page, categoryId, new MovieLoadCallback(this, 1));
            playlistLoader.execute();
        } else {
            streamLoader = new MovieSeriesLoader(this, page, categoryId, contentType, new Action(this, 24));
            streamLoader.execute();
        }
    }

    /**
     * status is the index of the first new item and size the count added. For example, with 20
     * items present and 20 more appended, status 20 and size 20 notify positions 20 to 39. A later
     * load with size 0 notifies nothing, but updateEmptyState still runs.
     */
    public static void updateAdapter(MovieActivity activity, int status, int size) {
        // The adapter is created on the first load; later loads only report the added items
        if (activity.movieAdapter == null) {
            activity.movieAdapter = new CardGridAdapter(activity, activity.movies, new MovieActivityCallback(activity, 3), false);
            activity.movieRecycler.setAdapter(activity.movieAdapter);
            // The layout animation runs only when the adapter is first created, not on later
            // pages.
            activity.movieRecycler.scheduleLayoutAnimation();
        } else {
            if (size > 0) {
                activity.movieAdapter.notifyItemRangeInserted(status, size);
            }
        }
        activity.updateEmptyState();
    }

    /**
     * Reads categories at selectedIndex, so the list must hold more than selectedIndex entries
     * (the default of 1 needs at least two). A locked category name goes through the lock dialog;
     * otherwise MovieRunnable is posted on the main thread.
     */
    public final void playSelected() {
        if (Boolean.TRUE.equals(AppHelper.isLocked(categories.get(selectedIndex).categoryName))) {
            DialogHelper.showLockDialog(this, selectedIndex, new MovieActivityCallback(this, 2));
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new MovieRunnable(this, 1), 0L);
        }
    }

    /**
     * An out-of-range index is ignored. Otherwise the indices and key are updated, the adapter
     * highlight moves, earlier loaders are shut down, and the grid is emptied, all before the
     * reload is posted.
     */
    public final void selectCategory(int index) {
        if (index >= 0 && index < categories.size()) {
            selectedIndex = index;
            lastSelectedIndex = index;
            if (pageType.equals("playlist")) {
                // Playlist categories are keyed by name and online ones by id; fetchStreams passes
                // this value to whichever loader pageType selects.
                categoryId = categories.get(index).categoryName;
            } else {
                categoryId = categories.get(index).categoryId;
            }

            categoryAdapter.setSelectedPosition(index);
            categoryAdapter.setFocusedPosition(index);

            if (null != playlistLoader) {
                playlistLoader.shutdownExecutor();
            }
            if (null != streamLoader) {
                streamLoader.shutdownExecutor();
            }

            needsReload = true;

            // The adapter shares this list, so after it is cleared the adapter must be told
            // through notifyDataSetChanged before the grid lays out again.
            if (!movies.isEmpty()) {
                movies.clear();
            }
            if (null != movieAdapter){
                movieAdapter.notifyDataSetChanged();
            }

            // Online categories "01" to "03" select a special content type
            if (!pageType.equals("playlist")) {
                // For example, id "02" gives contentType 2, while any other id, including "0",
                // gives 0. Playlist mode leaves contentType untouched, since its loader does not
                // take it.
                switch (categories.get(index).categoryId) {
                    case "01" -> contentType = 1;
                    case "02" -> contentType = 2;
                    case "03" -> contentType = 3;
                    default -> contentType = 0;
                }
            }

            // Posts MovieRunnable so the reload runs after this selection change has finished on
            // the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new MovieRunnable(this, 0), 0L);
        }
    }

    /**
     * Same switch as in the local storage screen, except the inflated empty view keeps its retry
     * button as the layout defines it.
     */
    public final void updateEmptyState() {
        if (!movies.isEmpty()) {
            movieRecycler.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            movieRecycler.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Clears any earlier empty view so repeated empty results do not stack copies.
            emptyContainer.removeAllViews();
            View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_state_empty_data, null);
            emptyContainer.addView(emptyView);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a still-showing progress dialog so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen directly, Home goes to AppHelper, and both are consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppHelper.handleHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
