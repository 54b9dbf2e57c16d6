// Stands in for the maker's library androidx.nemosofts (served nowhere): a check box.
package androidx.nemosofts.material;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

/** A check box. */
public class SmoothCheckBox extends CheckBox {

    public SmoothCheckBox(Context context) {
        super(context);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Click handler: toggles the box. */
    public static void d(SmoothCheckBox checkBox, View view) {
        checkBox.toggle();
    }
}
