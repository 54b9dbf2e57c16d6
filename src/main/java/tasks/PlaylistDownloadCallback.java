package tasks;

import androidx.nemosofts.material.ProgressDialog;

import androidx.nemosofts.material.Toasty;

import java.util.ArrayList;

import app.executor.AppHelper;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.UsersListActivity;
import listeners.ItemsLoadListener;
import prefs.AppPreferences;

/**
 * Callback of a saved playlist's download from the users list: the dialog shows while it runs;
 * on success ("1") the playlist becomes the login, named by its title, and its home opens,
 * otherwise a toast tells the download failed.
 */
public final class PlaylistDownloadCallback implements ItemsLoadListener {

    public final UsersListActivity activity;
    public final ProgressDialog dialog;
    public final String title;
    public final int kind;

    public PlaylistDownloadCallback(int kind, UsersListActivity activity, ProgressDialog dialog, String title, boolean unused) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
        this.title = title;
    }

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onEnd(String result, ArrayList list) {
        if (activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
        if (!"1".equals(result)) {
            Toasty.makeText(activity, activity.getString(R.string.err_server_not_connected), 0);
            return;
        }
        AppPreferences preferences = new AppPreferences(activity, 24);
        preferences.setLoginType("playlist");
        preferences.setAccountLabel(title);
        AppHelper.openMainScreen(activity);
    }
}
