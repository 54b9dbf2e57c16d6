/*
 * Looks up the episode row's views once, when the holder is made, so that SeriesEpisodeAdapter can
 * bind them without searching the view tree again.
 */
package app.welmetro.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.nemosofts.material.ImageHelperView;
import androidx.recyclerview.widget.RecyclerView;

import lantevik.welmetro.R;

/**
 * Holds an episode row (row_vod_season) of SeriesEpisodeAdapter: poster, title, info, duration,
 * rating and resume progress; itemLayout takes the click.
 */
public final class NotificationViewHolder extends RecyclerView.ViewHolder {

    public final LinearLayout itemLayout;
    /**
     * posterView is also read by EpisodePosterCallback to cache a loaded drawable, and
     * FallbackTask sets it to the placeholder.
     */
    public final ImageHelperView posterView;
    public final TextView titleView;
    public final TextView infoView;
    public final TextView durationView;
    public final RatingBar ratingBar;
    public final ProgressBar progressBar;

    public NotificationViewHolder(View view) {
        super(view);
        // Each lookup expects the ids of row_vod_season; a layout without one of them leaves that
        // field null.
        itemLayout = view.findViewById(R.id.ll_episode_item);
        posterView = view.findViewById(R.id.iv_episode_poster);
        titleView = view.findViewById(R.id.tv_episode_title);
        infoView = view.findViewById(R.id.tv_episode_info);
        durationView = view.findViewById(R.id.tv_episode_duration);
        ratingBar = view.findViewById(R.id.rb_episode_rating);
        progressBar = view.findViewById(R.id.pb_episode_progress);
    }
}
