// Stands in for the maker's library androidx.nemosofts (served nowhere): an on/off switch.
package androidx.nemosofts.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** An on/off switch. */
public class Switcher extends Switch {

    public Switcher(Context context) {
        super(context);
    }

    public Switcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Switcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Posted after a state change: shows the current state without animating to it. */
    public static void d(Switcher switcher) {
        switcher.jumpDrawablesToCurrentState();
    }
}
