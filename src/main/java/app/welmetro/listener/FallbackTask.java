package app.welmetro.listener;

import app.welmetro.adapter.NotificationViewHolder;
import app.welmetro.adapter.SeriesEpisodeAdapter;
import lantevik.welmetro.R;

/**
 * Shown instead of an episode poster that has no URL or fails to load: the portrait placeholder.
 */
public final class FallbackTask implements Runnable {

    public final int kind;
    public final SeriesEpisodeAdapter adapter;
    public final NotificationViewHolder holder;

    public FallbackTask(int kind, SeriesEpisodeAdapter adapter, NotificationViewHolder holder) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.posterView.setImageResource(R.drawable.placeholder_portrait);
    }
}
