/*
 * Handles three kinds of click on the series details screen, chosen by action. Action 0 toggles
 * the series in the fav_series table and updates the icon and toast to match. Action 1 opens the
 * trailer player, and any other value closes the screen. It reads and writes the activity's
 * dbHelper, seriesId and display fields directly.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import androidx.nemosofts.material.Toasty;

import java.util.Random;

import app.iptv.cache.StreamDatabase;
import model.SeriesEntry;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.DetailsSeriesActivity;
import lantevik.welmetro.activity.YouTubePlayerActivity;
import app.executor.AppHelper;

public final class DetailsSeriesClickListener implements View.OnClickListener {

    public final int action;
    public final DetailsSeriesActivity activity;


    public DetailsSeriesClickListener(DetailsSeriesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> {
                // A series that is already a favourite is removed. Otherwise a new SeriesEntry
                // built from title, id, cover and rating is saved, so each click flips the state.
                if (Boolean.TRUE.equals(activity.dbHelper.checkFavourite("fav_series", activity.seriesId))) {
                    StreamDatabase database = activity.dbHelper;
                    String seriesId = activity.seriesId;
                    // A null seriesId skips the delete, but the off icon and the removed toast
                    // below still appear.
                    if (seriesId != null) {
                        try {
                            if (Boolean.TRUE.equals(database.checkFavourite("fav_series", seriesId))) {
                                // Only the row matching both the current user id and this series
                                // id is deleted. Any exception from the check or the delete is
                                // dropped, and the UI still shows the series as removed.
                                database.db.delete("fav_series", "user_id=? AND series_id=?",
                                        new String[]{String.valueOf(database.spHelper.getUserId()), seriesId});
                            }
                        } catch (Exception e) {
                            Random random = AppHelper.random;
                        }
                    }
                    activity.favIcon.setImageResource(R.drawable.ic_favourite_off);
                    Toasty.makeText(activity, activity.getResources().getString(R.string.fav_removed), 1);
                } else {
                    SeriesEntry seriesItem = new SeriesEntry(activity.seriesTitle, activity.seriesId,
                            activity.seriesCover, activity.seriesRating);
                    // saveSeries gets 0 as its third argument here, whereas the episode listener
                    // passes the movie_limit preference for recent_series.
                    activity.dbHelper.saveSeries("fav_series", seriesItem, 0);
                    activity.favIcon.setImageResource(R.drawable.ic_favourite_on);
                    Toasty.makeText(activity, activity.getResources().getString(R.string.fav_added), 1);
                }
            }
            case 1 -> {
                // The trailer opens only while the loading bar has visibility 8 and trailerId is
                // non-empty; otherwise the click does nothing.
                if (activity.findViewById(R.id.pb_loading).getVisibility() == 8) {
                    String trailerId = activity.trailerId;
                    if (trailerId != null && !trailerId.isEmpty()) {
                        Intent intent = new Intent(activity, YouTubePlayerActivity.class);
                        // The extra key is stream_id, but its value is the trailer id.
                        intent.putExtra("stream_id", activity.trailerId);
                        activity.startActivity(intent);
                    }
                }
            }
            default -> activity.finish();
        }
    }
}
