package dialog;

/**
 * Called when the user confirms the logout dialog.
 */
public interface ActionCallback2 {

    void onLogout();
}
