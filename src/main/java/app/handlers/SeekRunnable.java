package app.handlers;

import lantevik.welmetro.activity.ExoPlayerActivity;

/**
 * Player steps run on the main thread: 0 loads and starts the media once ExoPlayerActivity is set
 * up (resuming at the saved position), 1 plays the next episode (autoplay after an episode ends).
 */
public final class SeekRunnable implements Runnable {

    public final int mode;
    public final ExoPlayerActivity activity;

    public SeekRunnable(ExoPlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (mode == 0) {
            activity.loadMedia(true);
        } else {
            activity.playNextEpisode();
        }
    }
}
