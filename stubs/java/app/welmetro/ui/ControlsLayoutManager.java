// Stands in for media3-ui's PlayerControlViewLayoutManager (package-private in the library).
package app.welmetro.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

/** Lays out and animates the player controls. */
public class ControlsLayoutManager {
    public View rootView;
    public View centerControls;
    public View bottomBar;
    public View timeView;
    public View overflowButton;
    public boolean minimalMode;
    public Animator showAnimator;
    public Animator hideAnimator;

    public static int getWidthWithMargins(View v) {
        if (v == null) {
            return 0;
        }
        int width = v.getWidth();
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            width += margins.leftMargin + margins.rightMargin;
        }
        return width;
    }

    /**
     * Empty in this stub; media3 cancels the pending auto-hide and reschedules it while the
     * controls show.
     */
    public void resetHideCallbacks() {
    }

    public void removeHideCallbacks() {
    }
}
