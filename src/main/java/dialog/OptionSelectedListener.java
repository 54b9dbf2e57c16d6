package dialog;

/**
 * Called with the value of the option chosen in an option dialog.
 */
public interface OptionSelectedListener {

    void onOptionSelected(int value);
}
