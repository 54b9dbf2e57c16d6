package app.home.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.iptv.cache.StreamCache;
import dialog.LogoutCallback;
import dialog.ConfirmCallback;
import dialogs.DialogHelper;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.UsersListActivity;
import lantevik.welmetro.activity.ui.VUIActivity;
import prefs.AppPreferences;

/**
 * Dialog callbacks of VUIActivity: a confirmed refresh reloads its section (code 6 live TV,
 * 5 movies, 3 series), and a long press on a loaded section's tile asks first; the logout
 * dialog signs out as the other home screens do.
 */
public final class VuiActivityCallbacks implements ConfirmCallback, LogoutCallback, View.OnLongClickListener {

    public final int action;
    public final VUIActivity activity;

    public VuiActivityCallbacks(VUIActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        switch (action) {
            case 6:
                activity.fetchLiveTv();
                break;
            case 3:
                activity.fetchSeries();
                break;
            default:
                activity.fetchMovies();
                break;
        }
    }

    /** Offers this section's reload when the section has loaded; unloaded, the press does nothing. */
    @Override
    public boolean onLongClick(View view) {
        String key = action == 6 ? "date_tv" : action == 3 ? "date_series" : "date_movies";
        if (!activity.streamCache.getDate(key).isEmpty()) {
            DialogHelper.showRefreshDialog(activity, key, this);
        }
        return false;
    }

    /** A signed-in user loses the cached lists and the login; the users list opens. */
    @Override
    public void onLogout() {
        AppPreferences prefs = new AppPreferences(activity, 24);
        Intent intent = new Intent(activity, UsersListActivity.class);
        if (prefs.isActivated()) {
            new StreamCache(activity).clearAll();
            prefs.editor.putBoolean("islogged", false);
            prefs.setLoginType("none");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from", "");
            Toast.makeText(activity, activity.getString(R.string.logout_success), Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("from", "app");
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
