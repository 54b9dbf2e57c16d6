package app.handlers;

import android.view.View;

import androidx.media3.ui.PlayerView;

import app.player.ui.UrlResolver;
import lantevik.welmetro.activity.ExoPlayerActivity;
import state.PlaybackState;

/**
 * ExoPlayerActivity's player callbacks: tracks whether the controller is shown, and gives the
 * movie's stream URL (server/movie/user/pass/id.ext) for each format tried.
 */
public final class PlayerHolder implements PlayerView.ControllerVisibilityListener, UrlResolver {

    public final ExoPlayerActivity activity;

    public PlayerHolder(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        activity.controllerVisible = visibility == View.VISIBLE;
        // With episodes left to play, the episodes panel comes and goes with the controller.
        if (activity.playerType.equals("episodes")
                && PlaybackState.episodeIndex < PlaybackState.episodes.size() - 1) {
            activity.episodesPanel.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public String resolveUrl(String extension) {
        return activity.mSharedPref.getServerUrl() + "movie/" + activity.mSharedPref.getUserName() + "/"
                + activity.mSharedPref.getUserPassword() + "/" + activity.movieId + extension;
    }
}
