package app.welmetro.listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.IOException;

import app.iptv.cache.StreamCache;
import dialog.LogoutCallback;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.OpenVPNActivity;
import lantevik.welmetro.activity.UsersListActivity;
import prefs.AppPreferences;

/**
 * Listener handed to adapters, dialogs and result launchers; type says which screen and use it
 * serves, and target is that screen. Adapter clicks are handled in ClickListener, which reads
 * type and target. Types: 20 update dialog, 22/23 EPG categories, 24 category filter, 25 gallery,
 * 26 notifications, 27 OpenVPN config file, 28 playlist home sign-out, 29 radio.
 */
public final class ActionCallback implements ActivityResultCallback<ActivityResult>, LogoutCallback {

    public final int type;
    public final Object target;

    public ActionCallback(Activity target, int type) {
        this.type = type;
        this.target = target;
    }

    /** Type 27: the picked .ovpn file is read and the VPN started with the typed credentials. */
    @Override
    public void onActivityResult(ActivityResult result) {
        if (type != 27) return;
        OpenVPNActivity activity = (OpenVPNActivity) target;
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        try {
            String config = activity.readUri(uri);
            activity.startVpn(config, activity.usernameInput.getText().toString(), activity.passwordInput.getText().toString());
        } catch (IOException e) {
            Toast.makeText(activity, R.string.err_select_file, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Type 28: signs out as the other home screens do. A signed-in user loses the cached lists
     * and the login, and the users list starts as a new task; otherwise the users list opens
     * with from = "app".
     */
    @Override
    public void onLogout() {
        if (type != 28) return;
        Activity activity = (Activity) target;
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
