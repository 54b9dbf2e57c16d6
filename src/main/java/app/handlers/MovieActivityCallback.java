package app.handlers;

import android.content.Intent;

import app.welmetro.adapter.IndexListener;
import app.welmetro.adapter.OnItemSelectedListener;
import app.welmetro.adapter.ValueListener;
import callback.ItemClickListener;
import dialogs.DialogCallback;
import dialogs.DialogListener;
import model.MovieItem;
import lantevik.welmetro.activity.DetailsMovieActivity;
import lantevik.welmetro.activity.ExoPlayerActivity;
import lantevik.welmetro.activity.MovieActivity;
import lantevik.welmetro.activity.ProfileActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import widget.TabListener;

/**
 * A single, consolidated callback for MovieActivity, implementing multiple listener interfaces.
 * Its behavior is determined by the 'mode' field and the interface being called.
 */
public final class MovieActivityCallback implements ActivityResultCallback, DialogCallback, DialogListener, OnItemSelectedListener, ValueListener, IndexListener, TabListener, ItemClickListener {

    public final int mode;
    public final MovieActivity activity;

    public MovieActivityCallback(MovieActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    // Open a movie item, or the profile screen when the account status is not "0"
    @Override
    public void onItemClick(int position) {
        // Any status other than "0" opens the profile screen instead of the movie. getStatus must
        // not return null, or equals throws.
        if (!activity.helper.getUserStatus().equals("0")) {
            activity.startActivity(new Intent(activity, ProfileActivity.class));
            return;
        }
        Intent intent;
        // For playlists the streamId is passed to the player as the video URL. Otherwise the
        // details screen gets the id, name, icon and rating.
        if (activity.pageType.equals("playlist")) {
            intent = new Intent(activity, ExoPlayerActivity.class);
            intent.putExtra("player_type", "single");
            // position must be a valid index into movies.
            intent.putExtra("video_name", ((MovieItem) activity.movies.get(position)).name);
            intent.putExtra("video_url", ((MovieItem) activity.movies.get(position)).streamId);
        } else {
            intent = new Intent(activity, DetailsMovieActivity.class);
            intent.putExtra("stream_id", ((MovieItem) activity.movies.get(position)).streamId);
            intent.putExtra("stream_name", ((MovieItem) activity.movies.get(position)).name);
            intent.putExtra("stream_icon", ((MovieItem) activity.movies.get(position)).streamIcon);
            intent.putExtra("stream_rating", ((MovieItem) activity.movies.get(position)).rating);
        }
        activity.startActivity(intent);
    }

    // Reload the currently selected category
    @Override
    public void onReload() {
        activity.selectCategory(activity.selectedIndex);
    }

    @Override
    public void onRetry() {
        activity.playSelected();
    }

    @Override
    public void onItemSelected(int position) {
        // Mode 3 passes the movie to the ad loader, which opens it. Other modes load the
        // category unless it is already the selected one, which avoids a redundant reload.
        switch (mode) {
            case 3:
                activity.itemLoader.load(position);
                break;
            default:
                if (activity.selectedIndex != position) {
                    activity.selectCategory(position);
                }
                break;
        }
    }

    // Remember the last selected index
    @Override
    public void onIndexSelected(int position) {
        // The index is only stored here. Nothing is loaded.
        activity.lastSelectedIndex = position;
    }

    // Recreate the activity when a launched activity returned OK with data
    @Override
    public void onActivityResult(Object object) {
        ActivityResult result = (ActivityResult) object;
        // -1 is RESULT_OK. A cancelled result, or OK without data, leaves the activity as it is.
        if (result.getResultCode() == -1 && result.getData() != null) {
            activity.recreate();
        }
    }
}
