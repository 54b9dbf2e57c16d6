// Stands in for Material's ClearTextEndIconDelegate icon animation (a library internal).
package dropdown;

/** Animates the clear-text icon in or out. */
public class ClearTextHandler {
    public void animateIcon(boolean show) {
    }
}
