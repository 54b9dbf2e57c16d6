package dialog;

/**
 * Called when the user confirms a refresh or action dialog.
 */
public interface ConfirmCallback {

    void onConfirm();
}
