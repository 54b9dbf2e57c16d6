// Stands in for Material's EndIconDelegate (a library internal).
package textfield;

/** Handles a click on a text field's end icon. */
public interface EndIconHandler {
    void onIconClick();
}
