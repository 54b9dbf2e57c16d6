/*
 * Pages through playlist streams or playlist movies filtered by one category id and reports the
 * page to a callback. The constructor used fixes kind, which decides both the repository list read
 * in runTask and the callback type cast in onResult and checkExpiry. Pages hold 10 items and are
 * numbered from 1.
 */
package app.iptv.loader;

import app.handlers.MovieLoadCallback;

import androidx.nemosofts.BaseActivity;

import model.MovieItem;

import model.StreamItem;

import listeners.PageLoadListener;

import app.executor.TaskExecutor;
import app.iptv.cache.StreamCache;

import java.util.ArrayList;
import java.util.Collections;

import lantevik.welmetro.activity.MovieActivity;

public final class StreamCategoryLoader extends TaskExecutor {

    public final StreamCache repository;
    /**
     * Either a PageLoadListener or a MovieLoadCallback, matching kind; the casts in onResult and
     * checkExpiry rely on that pairing.
     */
    public final Object callback;
    // 0 for live streams, 1 for movies
    public final int kind;
    public final int page;
    public final String categoryId;
    /**
     * A raw list because the element type depends on kind: StreamItem for 0, MovieItem for 1.
     */
    public final ArrayList items = new ArrayList<>();

    public StreamCategoryLoader(BaseActivity context, int page, String categoryId, PageLoadListener callback) {
        this.kind = 0;
        this.callback = callback;
        this.categoryId = categoryId;
        this.page = page;
        repository = new StreamCache(context);
    }

    public StreamCategoryLoader(MovieActivity context, int page, String categoryId, MovieLoadCallback callback) {
        this.kind = 1;
        this.callback = callback;
        this.categoryId = categoryId;
        this.page = page;
        repository = new StreamCache(context);
    }

    @Override
    public final String runTask() {
        // Local copies of the fields; both branches slice the filtered list the same way.
        int page = this.page;
        String categoryId = this.categoryId;

        if (kind == 0) {
            try {
                ArrayList<StreamItem> allItems = new ArrayList<>(repository.getPlaylistStreams());
                // Only an empty source list, or an exception, leads to "0". A category with no
                // matches still returns "1" with an empty page.
                if (!allItems.isEmpty()) {
                    ArrayList<StreamItem> filtered = new ArrayList<>();
                    for (StreamItem item : allItems) {
                        // Ids match case-insensitively. A null categoryId argument matches
                        // nothing, while an item with a null categoryId throws, and the branch
                        // ends in "0".
                        if (item.categoryId.equalsIgnoreCase(categoryId)) filtered.add(item);
                    }
                    if (Boolean.TRUE.equals(repository.getBooleanPref("live_order"))) {
                        Collections.reverse(filtered);
                    }
                    // Example: page 3 with 25 matches gives start 20 and end min(30, 25) = 25, so
                    // five items.
                    int start = (page - 1) * 10;
                    int end = Math.min(start + 10, filtered.size());
                    for (int i = start; i < end; i++) {
                        items.add(filtered.get(i));
                    }
                    return "1";
                }
            } catch (Exception ignored) {}
        } else {
            try {
                ArrayList<MovieItem> allItems = new ArrayList<>(repository.getPlaylistMovies());
                if (!allItems.isEmpty()) {
                    ArrayList<MovieItem> filtered = new ArrayList<>();
                    for (MovieItem item : allItems) {
                        if (item.categoryId.equalsIgnoreCase(categoryId)) filtered.add(item);
                    }
                    // Movies are reversed by the movie_order preference, while live streams use
                    // live_order.
                    if (Boolean.TRUE.equals(repository.getBooleanPref("movie_order"))) {
                        Collections.reverse(filtered);
                    }
                    int start = (page - 1) * 10;
                    int end = Math.min(start + 10, filtered.size());
                    for (int i = start; i < end; i++) {
                        items.add(filtered.get(i));
                    }
                    return "1";
                }
            } catch (Exception ignored) {}
        }
        return "0";
    }

    @Override
    public final void onResult(Object o) {
        String result = (String) o;
        if (kind == 0) {
            ((PageLoadListener) callback).onEnd(result, items);
        } else {
            ((MovieLoadCallback) callback).onEnd(result, items);
        }
    }

    @Override
    public final void checkExpiry() {
        if (kind == 0) {
            ((PageLoadListener) callback).onStart();
        } else {
            ((MovieLoadCallback) callback).onStart();
        }
        super.checkExpiry();
    }
}
