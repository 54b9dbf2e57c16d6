/*
 * Turns a search result position into the Intent for its screen and starts it. The click and
 * selection callbacks both go through open, so adapters of either kind share one path. The items
 * list is the one the adapter shows, and the mode decides how each element is cast.
 */
package app.handlers;

import android.content.Intent;

import java.util.ArrayList;

import app.welmetro.adapter.OnItemSelectedListener;
import app.welmetro.adapter.OnPositionClickListener;
import app.welmetro.adapter.OnPositionSelectedListener;
import lantevik.welmetro.activity.DetailsMovieActivity;
import lantevik.welmetro.activity.DetailsSeriesActivity;
import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import lantevik.welmetro.activity.SearchActivity;
import model.SeriesEntry;
import model.MovieItem;
import state.PlaybackState;

/**
 * Opens a search result of SearchActivity: 0 a series (DetailsSeriesActivity), 1 a live channel
 * (the live player, starting with the found channels as its queue), 2 a movie (the player for a
 * playlist search, DetailsMovieActivity otherwise).
 */
public final class SearchItemHandler implements OnItemSelectedListener, OnPositionSelectedListener, OnPositionClickListener {

    public final int mode;
    public final SearchActivity activity;
    public final ArrayList items;

    public SearchItemHandler(SearchActivity activity, ArrayList items, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int position) {
        open(position);
    }

    @Override
    public void onPositionClick(int position) {
        open(position);
    }

    private void open(int position) {
        Intent intent;
        switch (mode) {
            case 0: {
                // In mode 0 the elements must be SeriesEntry, or the cast fails.
                SeriesEntry series = (SeriesEntry) items.get(position);
                intent = new Intent(activity, DetailsSeriesActivity.class);
                intent.putExtra("stream_id", series.seriesId);
                intent.putExtra("stream_name", series.name);
                intent.putExtra("stream_icon", series.cover);
                intent.putExtra("stream_rating", series.rating);
                break;
            }
            case 1: {
                // Live mode replaces the shared playback queue with the whole result list and
                // starts at the picked position, so the player steps through the found channels.
                PlaybackState.queue.clear();
                PlaybackState.queue.addAll(items);
                PlaybackState.queueIndex = position;
                intent = new Intent(activity, ExoPlayerLiveActivity.class);
                // Only a "LivePlaylist" search plays as a playlist; any other page type, null
                // included, is treated as online, since equals is called on the constant.
                intent.putExtra("extra_live_page_type", "LivePlaylist".equals(activity.pageType) ? "playlist" : "online");
                break;
            }
            // Every mode other than 0 and 1 treats the items as MovieItem.
            default: {
                MovieItem movie = (MovieItem) items.get(position);
                // With pageType "MoviePlaylist" the movie plays at once as a single video; any
                // other page type shows its details first.
                if ("MoviePlaylist".equals(activity.pageType)) {
                    // A playlist entry's stream id is its URL.
                    intent = new Intent(activity, ExoPlayerActivity.class);
                    intent.putExtra("player_type", "single");
                    intent.putExtra("video_name", movie.name);
                    intent.putExtra("video_url", movie.streamId);
                } else {
                    intent = new Intent(activity, DetailsMovieActivity.class);
                    intent.putExtra("stream_id", movie.streamId);
                    intent.putExtra("stream_name", movie.name);
                    intent.putExtra("stream_icon", movie.streamIcon);
                    intent.putExtra("stream_rating", movie.rating);
                }
                break;
            }
        }
        // Each branch assigns intent, so exactly one screen starts per pick.
        activity.startActivity(intent);
    }
}
