/*
 * Handles the answers to dialogs on one BlackPantherActivity: onLogout signs the user out when a
 * session exists and returns to UsersListActivity, and onConfirm reloads the content section
 * chosen by the action code given at construction.
 */
package app.home.callbacks;

import android.content.Intent;
import android.widget.Toast;

import app.iptv.cache.StreamCache;
import dialog.LogoutCallback;
import dialog.ConfirmCallback;
import lantevik.welmetro.activity.UsersListActivity;
import lantevik.welmetro.activity.ui.BlackPantherActivity;

public final class BlackPantherCallback implements ConfirmCallback, LogoutCallback {
    private final BlackPantherActivity activity;
    private final int action;

    public BlackPantherCallback(BlackPantherActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onLogout() {
        BlackPantherActivity activity = this.activity;
        Intent intent = new Intent(activity, UsersListActivity.class);
        // Only a logged-in session wipes the stream cache, marks the logout, clears the task stack
        // so Back cannot return here, and shows a message from a string resource; otherwise the
        // list screen opens on top with "from" set to "app".
        if (activity.streamCache.isLogged()) {
            new StreamCache(activity).clearAll();
            activity.streamCache.setLogout();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(activity, activity.getString(2131886393), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onConfirm() {
        BlackPantherActivity activity = this.activity;
        // Codes 1, 2 and 5 reload live TV, and 3 and 6 reload series; every other code, such as 4
        // or 7 from the refresh dialogs, reaches fetchMovies.
        switch (action) {
            case 1:
                activity.fetchLiveTv();
                break;
            case 2:
                activity.fetchLiveTv();
                break;
            case 3:
                activity.fetchSeries();
                break;
            case 5:
                activity.fetchLiveTv();
                break;
            case 6:
                activity.fetchSeries();
                break;
            default:
                activity.fetchMovies();
                break;
        }
    }

}
