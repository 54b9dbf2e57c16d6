package dialogs;

/**
 * Actions of a screen's message dialog: reload the current selection, or retry the load.
 */
public interface DialogListener {

    void onReload();

    void onRetry();
}
