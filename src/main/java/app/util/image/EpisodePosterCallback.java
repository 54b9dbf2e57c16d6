package app.util.image;

import com.squareup.picasso.Callback;

import app.welmetro.adapter.NotificationViewHolder;
import app.welmetro.adapter.SeriesEpisodeAdapter;
import app.welmetro.listener.FallbackTask;

/**
 * Picasso callback of an episode poster of SeriesEpisodeAdapter: a loaded poster is cached under
 * its URL; a failed one is replaced by the fallback.
 */
public final class EpisodePosterCallback implements Callback {

    public SeriesEpisodeAdapter adapter;
    public String url;
    public NotificationViewHolder holder;
    public FallbackTask fallback;

    @Override
    public void onSuccess() {
        SeriesEpisodeAdapter.cacheDrawable(adapter, url, holder.posterView.getDrawable());
    }

    @Override
    public void onError(Exception e) {
        fallback.run();
    }
}
