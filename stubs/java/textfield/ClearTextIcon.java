// Stands in for Material's ClearTextEndIconDelegate (a library internal).
package textfield;

import android.widget.EditText;

/** The clear-text end icon of a text field. */
public class ClearTextIcon {
    public EditText editText;

    public void refreshIconState() {
    }
}
