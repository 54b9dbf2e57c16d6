/*
 * Wires a layout to a YouTube player. It registers an event listener with mode 1 and a fade
 * controller on the player, stretches the player view to fill its parent, and makes taps on two
 * views toggle the fade.
 */
package app.player.ui;

import app.handlers.ClickListener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public final class PlayerViewHolder extends com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener {
    public final YouTubePlayer parent;
    public final callbacks.PlayerEventListener eventListener;

    public PlayerViewHolder(View view, YouTubePlayer parent, YouTubePlayerView playerView) {
        this.parent = parent;
        callbacks.PlayerEventListener eventListener = new callbacks.PlayerEventListener();
        eventListener.mode = 1;
        this.eventListener = eventListener;
        parent.addListener(this.eventListener);
        View fadeView = view.findViewById(0x7f0a00b1);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(0x7f0a0315);
        ImageView imageView = (ImageView) view.findViewById(0x7f0a02b4);
        // The listener receives this holder and the image view it is attached to.
        imageView.setOnClickListener(new ClickListener(27, this, imageView));
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the player fills its parent in both
        // directions.
        layoutParams.width = -1;
        layoutParams.height = -1;
        playerView.setLayoutParams(layoutParams);
        // The same controller is added to the player and given to both tap listeners, so player
        // events and taps act on one fade state.
        fade.FadeController fadeController = new fade.FadeController(fadeView);
        parent.addListener(fadeController);
        relativeLayout.setOnClickListener(new ToggleClickListener(fadeController, 0));
        fadeView.setOnClickListener(new ToggleClickListener(fadeController, 1));
    }
}
