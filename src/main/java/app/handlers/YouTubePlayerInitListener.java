package app.handlers;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.player.ui.PlayerViewHolder;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import lantevik.welmetro.activity.YouTubePlayerActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;

/**
 * Type-specific listener for initializing the YouTube player.
 * It stores the activity, its associated view, and the video ID.
 */
public final class YouTubePlayerInitListener extends AbstractYouTubePlayerListener {

    public final YouTubePlayerActivity activity;
    public final View view;
    public final String videoId;

    /**
     * Constructor for the YouTubePlayerInitListener.
     * @param activity    The YouTubePlayerActivity instance.
     * @param view        The view handed to the player view holder.
     * @param videoId     The ID of the video to load after initialization.
     */
    public YouTubePlayerInitListener(YouTubePlayerActivity activity, View view, String videoId) {
        this.activity = activity;
        this.view = view;
        this.videoId = videoId;
    }

    @Override
    public void onReady(YouTubePlayer bridge) {
        // The bridge is the player the listeners are added to.
        YouTubePlayer youTubePlayer = bridge;
        // Register a holder for the player view as a listener
        YouTubePlayerView playerView = activity.youTubePlayerView;
        // The holder is added before loadVideo, so it is already listening when the video starts.
        youTubePlayer.addListener(new PlayerViewHolder(view, bridge, playerView));

        // Pass whether the activity is currently resumed along with the video id
        if (videoId != null) {
            // With a null videoId nothing is loaded, but the holder is still registered. The
            // resumed state is read once, here. The video starts at position 0.
            YouTubePlayerUtils.loadOrCueVideo(youTubePlayer,
                    activity.getLifecycle(), videoId, 0f);
        }
    }
}
