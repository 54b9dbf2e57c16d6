/*
 * Carries out the confirmed choice from HalloweenActivity's home dialogs. onConfirm reloads a
 * section picked by kind, and onLogout leaves the home screen for UsersListActivity.
 */
package app.home.callbacks;

import android.content.Intent;
import android.widget.Toast;

import dialog.LogoutCallback;
import dialog.ConfirmCallback;
import app.iptv.cache.StreamCache;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.UsersListActivity;
import lantevik.welmetro.activity.ui.HalloweenActivity;

public final class HomeActionCallback implements LogoutCallback, ConfirmCallback {

    public final HalloweenActivity activity;
    public final int kind;

    public HomeActionCallback(HalloweenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {

        // Kinds 1, 2 and 4 reload live TV, and kinds 3 and 5 reload movies. Kind 6 and every other
        // value, including 0 and 7, reload series.
        switch (kind) {
            case 1: {
                activity.loadLiveTv();
                return;
            }
            case 2: {
                activity.loadLiveTv();
                return;
            }
            case 3: {
                activity.loadMovies();
                return;
            }
            case 4: {
                activity.loadLiveTv();
                return;
            }
            case 5: {
                activity.loadMovies();
                return;
            }
            case 6: {
                activity.loadSeries();
                return;
            }
            default: {
                activity.loadSeries();
            }
        }
    }

    @Override
    public void onLogout() {

        HalloweenActivity activity = this.activity;
        Intent intent = new Intent(activity, UsersListActivity.class);
        // When the user is logged in, setLogout marks the session ended and the "from" extra is
        // empty. Otherwise nothing is cleared, "from" is "app", and the intent carries no task
        // flags.
        if (activity.streamCache.isLogged()) {
            // Drop cached data and start the user list as a fresh task
            StreamCache dbData = new StreamCache(activity);
            dbData.clearAll();

            activity.streamCache.setLogout();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(activity, activity.getString(R.string.logout_success), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        // Both paths start the user list and then finish this activity, so the home screen never
        // stays on the back stack behind it.
        activity.startActivity(intent);
        activity.finish();
    }
}
