package dialog;

/**
 * Called when the user confirms the logout dialog.
 */
public interface LogoutCallback {

    void onLogout();
}
