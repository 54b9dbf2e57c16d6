package dialog;

/**
 * Gets the value picked in an option dialog.
 */
public interface ValueSelectedListener {

    void onSelected(int value);
}
