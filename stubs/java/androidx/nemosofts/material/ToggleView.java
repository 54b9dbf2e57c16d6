// Stands in for the maker's library androidx.nemosofts (served nowhere): a toggle button.
package androidx.nemosofts.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/** A toggle button. */
public class ToggleView extends ToggleButton {

    public ToggleView(Context context) {
        super(context);
    }

    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Posted after a state change: shows the current state without animating to it. */
    public static void d(ToggleView toggleView) {
        toggleView.jumpDrawablesToCurrentState();
    }
}
