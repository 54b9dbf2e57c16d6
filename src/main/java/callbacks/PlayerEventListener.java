package callbacks;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

/** Listener added to the trailer player; `mode` is set by its holder. */
public final class PlayerEventListener extends AbstractYouTubePlayerListener {
    public int mode;
    /** Last player state as ordinal + 1 (0 before any change), so 4 is PLAYING. */
    public int state;

    @Override
    public void onStateChange(com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer player,
                              com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState newState) {
        state = newState.ordinal() + 1;
    }
}
