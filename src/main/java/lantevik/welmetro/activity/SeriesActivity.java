/*
 * Runs a landscape series browser with two lists. seriesList shows the CategoryItem entries in
 * seasonItems through a looping layout manager. episodesList is a five-column grid of
 * episodeItems, filled by MovieSeriesLoader using the shared pageNumber, categoryId and
 * categoryType. Much of the work is posted to the main looper as SeriesRunnable with a selector: 3
 * after onCreate, 0 after a category is picked, 1 after an item click. selectSeason changes the
 * shared state in a fixed order. It updates the selection, shuts down the running loader, clears
 * the episodes, sets categoryType, and only then posts the reload.
 */
package lantevik.welmetro.activity;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.handlers.SpacingDecoration;
import app.handlers.InsetsPaddingListener;
import app.handlers.MovieKeyListener;
import handlers.SeriesCallback;
import handlers.SeriesClickListener;
import handlers.SeriesRunnable;
import handlers.SeriesScrollListener;

import app.welmetro.adapter.CardGridAdapter;
import app.welmetro.adapter.CategoryAdapter;

import dialogs.DialogHelper;

import focus.SeriesFocusListener;

import actions.Action;

import model.CategoryItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.iptv.cache.ItemLoader;
import app.iptv.loader.MovieSeriesLoader;

import app.executor.AppHelper;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;


import java.util.ArrayList;

import lantevik.welmetro.utils.ui.LoopingLinearLayoutManager;

public class SeriesActivity extends BaseActivity {

    /**
     * Base for the selector numbers handed to listeners and runnables. For example, INITIAL_VALUE
     * + 3 is 3.
     */
    public static final int INITIAL_VALUE = 0;

    public ProgressDialog progressDialog;

    public ProgressBar progressBar;
    public FrameLayout emptyContainer;
    public RecyclerView episodesList;
    public RecyclerView seriesList;

    /**
     * Page passed to each new MovieSeriesLoader. It starts at 1.
     */
    public int pageNumber = INITIAL_VALUE + 1;
    public Boolean isRefreshing = false;
    /**
     * selectSeason sets this to true just before it posts the reload.
     */
    public Boolean pendingRefresh = false;
    /**
     * Starts as "0". selectSeason replaces it with the chosen entry's categoryId.
     */
    public String categoryId = "0";
    /**
     * Derived from categoryId in selectSeason: "01" gives 1, "02" gives 2, "03" gives 3, and any
     * other id gives 0.
     */
    public int categoryType = INITIAL_VALUE;

    /**
     * Raw list shown in the episode grid. updateEmptyState decides between grid and empty view by
     * whether this list is empty.
     */
    public ArrayList episodeItems;
    public CardGridAdapter episodeAdapter;
    public ArrayList<CategoryItem> seasonItems;
    public ItemLoader itemLoader;

    public MovieSeriesLoader seriesLoader;

    /**
     * Starts at 1, not 0, while lastSelectedIndex starts at -1. onItemClicked indexes seasonItems
     * with selectedIndex, so before any selection there must be at least two entries. selectSeason
     * always sets both fields to the same index.
     */
    public int selectedIndex = INITIAL_VALUE + 1;
    public int lastSelectedIndex = -1;
    public CategoryAdapter seasonAdapter;

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the result API requires. Results go to SeriesCallback with selector 0.
     */
    public final ActivityResultLauncher pageLauncher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SeriesCallback(this, INITIAL_VALUE));

    @Override
    public final int getLayoutId() {
        return 2131558434;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(2131362708), new InsetsPaddingListener(8));

        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        ((TextView) findViewById(2131362797)).setText(getString(2131886653));

        findViewById(2131362708).setBackgroundResource(AppHelper.getBackgroundRes(this));

        findViewById(2131362191).setOnClickListener(new SeriesClickListener(this, INITIAL_VALUE));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(2131362191).setVisibility(View.GONE);
        }

        progressBar = findViewById(2131362485);
        emptyContainer = findViewById(2131362127);

        episodesList = findViewById(2131362584);
        seriesList = findViewById(2131362586);

        // Created once per activity. onDestroy cancels it if it is still showing.
        progressDialog = new ProgressDialog(this);

        // The loader reports back through SeriesCallback with selector 6.
        itemLoader = new ItemLoader(this, new SeriesCallback(this, INITIAL_VALUE +6));

        episodeItems = new ArrayList<>();
        seasonItems = new ArrayList<>();

        // Built with one span and then set to 5, so episodes show five per row. The scroll
        // listener gets this same manager with selector 3.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanCount(5);
        episodesList.setLayoutManager(gridLayoutManager);
        episodesList.setItemAnimator(new DefaultItemAnimator());
        episodesList.addOnScrollListener(new SeriesScrollListener(this, gridLayoutManager, INITIAL_VALUE + 3));

        // This list is made focusable itself, and FOCUS_BEFORE_DESCENDANTS lets it take focus
        // before its children. Focus changes and key presses then reach SeriesFocusListener and
        // MovieKeyListener.
        LoopingLinearLayoutManager linearLayoutManager = new LoopingLinearLayoutManager();
        seriesList.setLayoutManager(linearLayoutManager);
        seriesList.setItemAnimator(new DefaultItemAnimator());

        seriesList.setFocusable(true);
        seriesList.setFocusableInTouchMode(true);
        seriesList.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        seriesList.addItemDecoration(new SpacingDecoration(INITIAL_VALUE +3));

        seriesList.setOnFocusChangeListener(new SeriesFocusListener(this, INITIAL_VALUE +3));
        seriesList.setOnKeyListener(new MovieKeyListener(this, INITIAL_VALUE +1));

        // Three views share SeriesClickListener and are told apart by selectors 1, 2 and 3.
        findViewById(2131362219).setOnClickListener(new SeriesClickListener(this, INITIAL_VALUE +1));
        findViewById(2131362249).setOnClickListener(new SeriesClickListener(this, INITIAL_VALUE +2));
        findViewById(2131362196).setOnClickListener(new SeriesClickListener(this, INITIAL_VALUE +3));

        // A zero delay still defers the runnable to a later main-loop turn, so it runs after
        // onCreate returns and the views are attached.
        new Handler(Looper.getMainLooper()).postDelayed(new SeriesRunnable(this, INITIAL_VALUE +3), 0L);
    }

    /**
     * Scrolls only when the target lies outside the visible range, and then aligns it with the top
     * padding. For example, with items 3 to 7 visible, position 9 is scrolled to the top and
     * position 5 leaves the list where it is. When no item is visible yet, it scrolls
     * unconditionally. A manager that is not a LinearLayoutManager falls back to a plain scroll.
     */
    public final void scrollToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = seriesList.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            if (firstVisibleItem != RecyclerView.NO_POSITION && lastVisibleItem != RecyclerView.NO_POSITION) {
                if (position < firstVisibleItem) {
                    linearLayoutManager.scrollToPositionWithOffset(position, seriesList.getPaddingTop());
                } else if (position > lastVisibleItem) {
                    linearLayoutManager.scrollToPositionWithOffset(position, seriesList.getPaddingTop());
                }
            } else {
                linearLayoutManager.scrollToPositionWithOffset(position, seriesList.getPaddingTop());
            }
        } else {
            seriesList.scrollToPosition(position);
        }
    }

    /**
     * Each call creates a new loader and keeps it in seriesLoader, so selectSeason can shut down
     * the latest one. The loader reads pageNumber, categoryId and categoryType at the moment of
     * the call, and its results go to Action 27.
     */
    public final void loadSeries() {
        seriesLoader = new MovieSeriesLoader(
                this, pageNumber, categoryId, categoryType, new Action(this, 27)
        );
        seriesLoader.execute();
    }

    /**
     * An index below 0 or at or past the list size is ignored. seasonAdapter must already be set,
     * because it is called without a null check.
     */
    public final void selectSeason(int index) {
        if (index < 0 || index >= seasonItems.size()) return;

        selectedIndex = index;
        lastSelectedIndex = index;

        categoryId = seasonItems.get(index).categoryId;

        seasonAdapter.setSelectedPosition(index);
        seasonAdapter.setFocusedPosition(index);

        // The previous loader's executor is shut down before the episode list is cleared and a new
        // load is posted.
        if (seriesLoader != null) {
            seriesLoader.shutdownExecutor();
        }
        pendingRefresh = true;

        // The adapter is told after the clear so the grid does not keep showing removed rows. It
        // may still be null if nothing has loaded yet.
        if (!episodeItems.isEmpty()) episodeItems.clear();
        if (episodeAdapter != null) episodeAdapter.notifyDataSetChanged();

        // Ids are compared as exact strings, so "1" or "3" fall to the default and give 0.
        switch (seasonItems.get(index).categoryId) {
            case "01":
                categoryType = INITIAL_VALUE + 1;
                break;
            case "03":
                categoryType = INITIAL_VALUE + 3;
                break;
            case "02":
                categoryType = INITIAL_VALUE + 2;
                break;
            default:
                categoryType = INITIAL_VALUE;
        }

        // Selector 0 marks the reload after a category change. Like the other posts, it runs on a
        // later main-loop turn.
        new Handler(Looper.getMainLooper()).postDelayed(new SeriesRunnable(this, INITIAL_VALUE), 0L);
    }

    /**
     * Uses selectedIndex, which must be a valid index into seasonItems. Entries that
     * AppHelper.isSupported flags through their locked value open a dialog instead of posting
     * the runnable.
     */
    public final void onItemClicked() {
        // The dialog receives selectedIndex and answers through SeriesCallback with selector 2.
        // The return keeps runnable 1 from also being posted.
        if (AppHelper.isSupported(seasonItems.get(selectedIndex).categoryName)) {
            DialogHelper.showDialog(this, selectedIndex, new SeriesCallback(this, INITIAL_VALUE + 2));
            return;
        }

        new Handler(Looper.getMainLooper()).postDelayed(new SeriesRunnable(this, INITIAL_VALUE + 1), 0L);
    }

    /**
     * The empty view is rebuilt on each call. Old children are removed first so copies do not pile
     * up, and the inflated view keeps all of its children.
     */
    public final void updateEmptyState() {
        if (!episodeItems.isEmpty()) {
            episodesList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            episodesList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            @SuppressLint("InflateParams") View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131558632, null);
            emptyContainer.addView(emptyView);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppHelper.handleHomeKey(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        super.onDestroy();
    }
}
