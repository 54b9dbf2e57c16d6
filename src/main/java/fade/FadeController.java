package fade;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

/** Fades the player's overlay view in or out; `visible` tells which way it last went. */
public final class FadeController extends AbstractYouTubePlayerListener {
    public final View view;
    public boolean visible = true;

    public FadeController(View view) {
        this.view = view;
    }

    /** Fades the view to the given alpha: 1 shows it, 0 hides it. */
    public void fadeTo(float alpha) {
        visible = alpha != 0.0f;
        if (visible) {
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(alpha).setDuration(300L).withEndAction(() -> {
            if (!visible) {
                view.setVisibility(View.GONE);
            }
        }).start();
    }
}
