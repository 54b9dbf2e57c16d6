/*
 * Receives start and end events of two loads on the movie screen, chosen by mode. Mode 0 handles
 * the category load: it shows progressDialog, and on success rebuilds the category list, installs
 * a new adapter, selects the first loaded category and calls playSelected. Other modes handle
 * paged movie loads: they append each page to movies and advance page. An empty page sets
 * needsReload, after which later results are dropped until MovieRunnable's mode 0 resets the flag.
 */
package app.handlers;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import app.welmetro.adapter.CategoryAdapter;

import listeners.ItemsLoadListener;

import model.CategoryItem;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.MovieActivity;

public final class MovieLoadCallback implements ItemsLoadListener {

    public final int mode;
    public final MovieActivity activity;

    public MovieLoadCallback(MovieActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        switch (mode) {
            case 0:
                activity.progressDialog.show();
                return;
            default:
                MovieActivity movieScreen = this.activity;
                // The progress bar shows only while the movie list is empty, that is for the first
                // page; later pages load without it.
                if (movieScreen.movies.isEmpty()) {
                    movieScreen.progressBar.setVisibility(View.VISIBLE);
                    movieScreen.emptyContainer.setVisibility(View.GONE);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onEnd(String result, ArrayList list) {
        int i = 0;
        switch (mode) {
            case 0:
                MovieActivity movieScreen = this.activity;
                // A finishing activity is left untouched.
                if (movieScreen.isFinishing()) {
                    return;
                }
                movieScreen.progressDialog.dismiss();
                // result must not be null. Success needs result "1" and at least one category;
                // anything else leads to updateEmptyState.
                if (result.equals("1") && !list.isEmpty()) {
                    if (!this.activity.categories.isEmpty()) {
                        this.activity.categories.clear();
                    }
                    if (this.activity.pageType.equals("playlist")) {
                        // Playlist categories are keyed by name, others by id; in both cases
                        // categoryId becomes the first loaded category.
                        this.activity.categoryId = ((CategoryItem) list.get(0)).categoryName;
                    } else {
                        this.activity.categoryId = ((CategoryItem) list.get(0)).categoryId;
                        // Outside playlist mode, the three fixed entries with ids "01", "02" and
                        // "03" take positions 0 to 2, ahead of the loaded ones.
                        this.activity.categories.add(new CategoryItem("01", activity.getString(R.string.favourites)));
                        this.activity.categories.add(new CategoryItem("02", activity.getString(R.string.recent_viewed)));
                        this.activity.categories.add(new CategoryItem("03", activity.getString(R.string.recent_added)));
                    }
                    this.activity.categories.addAll(list);
                    this.activity.categoryAdapter = new CategoryAdapter(activity, this.activity.categories, new MovieActivityCallback(movieScreen, 4));
                    this.activity.categoryRecycler.setAdapter(this.activity.categoryAdapter);
                    // Index 3 is the first loaded category after the fixed entries, and index 0 in
                    // playlist mode. For example, 10 loaded categories give 13 rows with row 3
                    // selected.
                    if (!this.activity.pageType.equals("playlist")) {
                        i = 3;
                    }
                    this.activity.categoryAdapter.setSelectedPosition(i);
                    this.activity.categoryAdapter.setFocusedPosition(i);
                    this.activity.selectedIndex = i;
                    this.activity.lastSelectedIndex = i;
                    this.activity.categoryAdapter.listener = new MovieActivityCallback(movieScreen, 5);
                    // Posting the focus request runs it after the current work, once the new
                    // adapter is attached.
                    this.activity.categoryRecycler.post(new MovieRunnable(movieScreen, 2));
                    this.activity.playSelected();
                    EditText searchInput = movieScreen.findViewById(R.id.search_input);
                    searchInput.setOnEditorActionListener(new EditorActionListener(movieScreen, 6));
                    searchInput.addTextChangedListener(new TextFilterWatcher(this.activity, 6));
                    return;
                }
                this.activity.updateEmptyState();
                return;
            default:
                MovieActivity activity = this.activity;
                if (activity.isFinishing()) {
                    return;
                }
                activity.progressBar.setVisibility(View.GONE);
                // needsReload TRUE marks that an earlier page came back empty; this result is
                // dropped and isLoading is not cleared.
                if (Boolean.TRUE.equals(activity.needsReload)) {
                    return;
                }
                // A failed result shows the empty state but, unlike an empty page, does not set
                // needsReload.
                if (!result.equals("1")) {
                    activity.updateEmptyState();
                } else if (list.isEmpty()) {
                    activity.needsReload = Boolean.TRUE;
                    activity.updateEmptyState();
                } else {
                    // pos is the size before appending. With 20 movies shown and 20 more loaded,
                    // updateAdapter gets start 20 and count 20.
                    int pos = activity.movies.size();
                    activity.movies.addAll(list);
                    activity.page++;
                    MovieActivity.updateAdapter(activity, pos, list.size());
                }
                activity.isLoading = false;
        }
    }
}
