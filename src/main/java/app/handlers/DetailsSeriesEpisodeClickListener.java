/*
 * Starts episode playback from a series details screen. A user whose status is not "0" is sent to
 * the profile screen instead, and an empty episode list makes the click do nothing. Otherwise the
 * episodes and the chosen index go into the shared PlaybackState, the series is recorded as
 * recent, and the player opens in episodes mode.
 */
package app.handlers;

import android.content.Intent;

import callback.ItemClickListener;
import lantevik.welmetro.activity.DetailsSeriesActivity;
import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.ProfileActivity;
import model.SeriesEntry;
import state.PlaybackState;

public final class DetailsSeriesEpisodeClickListener implements ItemClickListener {

    public final DetailsSeriesActivity activity;

    public DetailsSeriesEpisodeClickListener(DetailsSeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (!activity.config.getUserStatus().equals("0")) {
            activity.startActivity(new Intent(activity, ProfileActivity.class));
        } else if (!activity.episodes.isEmpty()) {
            // The shared list is cleared and refilled rather than appended to, so it holds only
            // this series' episodes, and episodeIndex points into that list.
            PlaybackState.episodeIndex = position;
            if (!PlaybackState.episodes.isEmpty()) {
                PlaybackState.episodes.clear();
            }
            PlaybackState.episodes.addAll(activity.episodes);
            // The series goes to recent_series, under the limit the player keeps for recent_movie.
            activity.dbHelper.saveSeries("recent_series", new SeriesEntry(activity.seriesTitle, activity.seriesId,
                    activity.seriesCover, activity.seriesRating), activity.config.sharedPreferences.getInt("movie_limit", 20));
            Intent intent = new Intent(activity, ExoPlayerActivity.class);
            intent.putExtra("player_type", "episodes");
            activity.startActivity(intent);
        }
    }

}
