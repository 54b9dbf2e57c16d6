// Stands in for Material's DropdownMenuEndIconDelegate (a library internal).
package dropdown;

import android.widget.AutoCompleteTextView;

/** The dropdown end icon of an auto-complete text field. */
public class DropdownHandler {
    public AutoCompleteTextView autoComplete;
    public boolean dropdownShown;

    public void setDropdownShown(boolean shown) {
        dropdownShown = shown;
    }
}
