// Stands in for a library picker's value listener (a library internal).
package dialog;

/** Told which value was picked. */
public interface OptionSelectedListener {
    void onOptionSelected(int value);
}
