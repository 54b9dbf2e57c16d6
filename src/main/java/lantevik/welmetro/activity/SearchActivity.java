/*
 * Runs a landscape search screen: onCreate sets up the window, a six-column results grid and a
 * text input whose editor action goes to EditorActionListener, and it stores the "page" intent
 * extra in pageType. search() uses pageType to choose which loader and callback run on the current
 * input text. setEmptyState swaps between the results grid and an inflated empty view. search()
 * reads fields that are only assigned in onCreate, so it must not run before onCreate has
 * finished.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.handlers.EditorActionListener;
import app.handlers.InsetsPaddingListener;
import app.handlers.ResultCallback;
import app.handlers.SearchClickListener;
import app.iptv.loader.BackgroundTask;
import loaders.SearchTask;
import app.support.dispatch.ActionDispatcher;
import app.executor.AppHelper;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;

import androidx.activity.EdgeToEdge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SearchActivity extends BaseActivity {

    /**
     * Copied from the "page" extra in onCreate. search() matches it exactly and case-sensitively
     * against five names, and any other value starts no task.
     */
    public String pageType;
    /**
     * Base for the selector numbers passed to the callbacks in search(), so DEFAULT_INDEX + 17 is
     * 17 and DEFAULT_INDEX + 1 is 1.
     */
    public static final int DEFAULT_INDEX = 0;
    public AppPreferences searchLoader;
    public ProgressBar progressBar;
    public FrameLayout emptyContainer;
    public EditText searchInput;
    public RecyclerView resultsList;

    @Override
    public final int getLayoutId() {
        return 2131558453;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        // The same root view also gets its background later in onCreate. Here it receives inset
        // padding through InsetsPaddingListener with selector 6.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(2131362708), new InsetsPaddingListener(6));

        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(2131362708).setBackgroundResource(AppHelper.getBackgroundRes(this));

        // The listener is attached on every device. On TV boxes the view is then hidden, so it
        // cannot be clicked there.
        findViewById(2131362191).setOnClickListener(new SearchClickListener(this, 0));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(2131362191).setVisibility(View.GONE);
        }

        pageType = getIntent().getStringExtra("page");

        progressBar = findViewById(2131362485);
        emptyContainer = findViewById(2131362127);

        findViewById(2131362249).setOnClickListener(new SearchClickListener(this, 1));

        resultsList = findViewById(2131362584);
        // The manager is built with one span and then set to 6, so the grid shows six columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanCount(6);
        resultsList.setLayoutManager(gridLayoutManager);
        resultsList.setItemAnimator(new DefaultItemAnimator());

        searchInput = findViewById(2131362027);

        searchInput.setOnEditorActionListener(new EditorActionListener(this, 7));

        // The preferences object is created after the input listener is attached but still inside
        // onCreate, before any search can run.
        searchLoader = new AppPreferences(this, 24);

        // On TV boxes focus starts in the search input, so remote typing lands there first.
        if (DeviceUtils.isTvBox(this)) {
            searchInput.requestFocus();
        }
    }

    /**
     * Each branch passes the input text as typed, without trimming, and starts the task at once.
     * The two "Live" pages share ResultCallback 1 and the two "Movie" pages share ActionDispatcher
     * 17. The boolean passed to SearchTask is true only for the "Playlist" variants. "Series" uses
     * BackgroundTask with ResultCallback 0.
     */
    public final void search(){
        String searchType = this.pageType;
        switch (searchType) {
            case "Live":
                new SearchTask(this,false, searchInput.getText().toString(), new ResultCallback(this, DEFAULT_INDEX + 1)).execute();
                break;
            case "Movie":
                new SearchTask(this,false, searchInput.getText().toString(), new ActionDispatcher(this, DEFAULT_INDEX + 17)).execute();
                break;
            case "Series":
                new BackgroundTask(this, searchInput.getText().toString(), new ResultCallback(this, DEFAULT_INDEX)).execute();
                break;
            case "MoviePlaylist":
                new SearchTask(this,true, searchInput.getText().toString(), new ActionDispatcher(this, DEFAULT_INDEX + 17)).execute();
                break;
            case "LivePlaylist":
                new SearchTask(this,true, searchInput.getText().toString(), new ResultCallback(this, DEFAULT_INDEX + 1)).execute();
                break;
        }
    }

    /**
     * Returns "" for null, otherwise the value with surrounding whitespace removed. For example, "
     * news " becomes "news".
     */
    public static String trimToEmpty(String value) {
        return (value == null) ? "" : value.trim();
    }

    /**
     * Only Boolean.FALSE shows the results list. Both true and null show the empty view.
     */
    public final void setEmptyState(Boolean isEmpty) {
        if (Boolean.FALSE.equals(isEmpty)) {
            resultsList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            resultsList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            // Old children are removed first, so repeated calls show one empty view and not a
            // stack of them.
            emptyContainer.removeAllViews();
            // The view is inflated with no parent, so the root's layout params come from addView.
            // This is why the lint warning is suppressed.
            @SuppressLint("InflateParams") View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131558632, null);
            emptyView.findViewById(2131362774).setVisibility(View.GONE);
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
}
