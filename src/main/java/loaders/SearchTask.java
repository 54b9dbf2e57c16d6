package loaders;

import java.util.ArrayList;

import app.executor.TaskExecutor;
import app.handlers.ResultCallback;
import app.home.callbacks.SportsLoginCallback;
import app.iptv.cache.StreamCache;
import app.support.dispatch.ActionDispatcher;
import lantevik.welmetro.activity.SearchActivity;
import lantevik.welmetro.activity.ui.SportsActivity;
import listeners.ItemsLoadListener;
import model.MovieItem;
import model.StreamItem;

/**
 * The search screen's live and movie search: with a ResultCallback it searches live channels,
 * with an ActionDispatcher movies; in playlist mode the saved playlist's entries whose name
 * contains the query (any case), otherwise the cached catalog. The result is "1" when something
 * matched, else "0". Built with the sports home's login callback it is instead the runnable that
 * moves the TV bar on while the TV data loads (one step every 20 ms, up to 90; the end of the
 * load takes it to 100).
 */
public final class SearchTask extends TaskExecutor implements Runnable {

    public final SportsActivity sportsActivity;
    public final StreamCache cache;
    public final boolean playlist;
    public final String query;
    public final ItemsLoadListener callback;
    public final boolean movies;
    public final ArrayList items = new ArrayList();

    public SearchTask(SportsLoginCallback owner, int kind) {
        this.sportsActivity = owner.activity;
        this.cache = null;
        this.playlist = false;
        this.query = null;
        this.callback = null;
        this.movies = false;
    }

    public SearchTask(SearchActivity activity, boolean playlist, String query, ResultCallback callback) {
        this(activity, playlist, query, callback, false);
    }

    public SearchTask(SearchActivity activity, boolean playlist, String query, ActionDispatcher callback) {
        this(activity, playlist, query, callback, true);
    }

    private SearchTask(SearchActivity activity, boolean playlist, String query, ItemsLoadListener callback, boolean movies) {
        this.sportsActivity = null;
        this.cache = new StreamCache(activity);
        this.playlist = playlist;
        this.query = query;
        this.callback = callback;
        this.movies = movies;
    }

    @Override
    public void run() {
        SportsActivity activity = this.sportsActivity;
        if (activity.isFinishing() || activity.tvProgress >= 90) {
            return;
        }
        activity.tvProgress++;
        activity.tvBar.setProgress(activity.tvProgress);
        activity.tvHandler.postDelayed(this, 20);
    }

    @Override
    public void checkExpiry() {
        callback.onStart();
        super.checkExpiry();
    }

    @Override
    public String runTask() {
        try {
            if (!playlist) {
                items.addAll(movies ? cache.searchMovies(query) : cache.searchLiveStreams(query));
            } else {
                String wanted = query == null ? "" : query.toLowerCase();
                for (Object entry : movies ? cache.getPlaylistMovies() : cache.getPlaylistStreams()) {
                    String name = movies ? ((MovieItem) entry).name : ((StreamItem) entry).name;
                    if (name != null && name.toLowerCase().contains(wanted)) {
                        items.add(entry);
                    }
                }
            }
            return items.isEmpty() ? "0" : "1";
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void onResult(Object result) {
        callback.onEnd((String) result, items);
    }
}
