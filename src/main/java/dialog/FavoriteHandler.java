package dialog;

/**
 * Gets the value picked in an option dialog.
 */
public interface FavoriteHandler {

    void onSelected(int value);
}
