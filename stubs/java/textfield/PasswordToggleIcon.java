// Stands in for Material's PasswordToggleEndIconDelegate (a library internal).
package textfield;

import android.widget.EditText;

/** The password-toggle end icon of a text field. */
public class PasswordToggleIcon {
    public EditText editText;

    public void refreshIconState() {
    }
}
