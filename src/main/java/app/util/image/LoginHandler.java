/*
 * Runs the login reply for three screens: the sign-in screens pass a DeviceAccount or UserItem,
 * and the users list passes a saved Source with its own dialog. onStart shows the progress dialog.
 * onLoginResult dismisses it and stops on any result but "1". Otherwise it takes the username,
 * password, URL and type from the item, stores a user row id and the login in AppPreferences, and
 * opens the home screen.
 */
package app.util.image;

import android.app.Activity;
import android.widget.Toast;

import androidx.nemosofts.material.ProgressDialog;

import app.executor.AppHelper;
import app.item.UserItem;
import app.iptv.cache.StreamDatabase;
import callback.ResponseHandler;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.SignInCodeActivity;
import lantevik.welmetro.activity.SignInDeviceActivity;
import lantevik.welmetro.activity.UsersListActivity;
import model.AuthRequest;
import model.AuthResult;
import model.DeviceAccount;
import model.Source;
import prefs.AppPreferences;

/**
 * Login handler of an account the panel gave for this device (DeviceAccount) or for an activation
 * code (UserItem), or of a saved account of the users list (Source, kind 17): on success it saves
 * the user row (a saved account keeps its row) and the login, then opens the home.
 */
public final class LoginHandler implements ResponseHandler {

    public final int kind;
    public final Activity activity;
    public final Object item;
    public final boolean flag;
    /** The users list's dialog; the sign-in screens use their own. */
    public ProgressDialog dialog;

    public LoginHandler(int kind, SignInDeviceActivity activity, DeviceAccount item, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
        this.flag = flag;
    }

    public LoginHandler(int kind, SignInCodeActivity activity, UserItem item, boolean flag) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
        this.flag = flag;
    }

    public LoginHandler(UsersListActivity activity, ProgressDialog dialog, Source item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
        this.flag = false;
        this.dialog = dialog;
    }

    /**
     * Prefers the dialog given by the users list; otherwise it picks the sign-in screen's own
     * dialog by the activity's class, and any activity other than SignInDeviceActivity is taken as
     * SignInCodeActivity.
     */
    private ProgressDialog progressDialog() {
        return dialog != null ? dialog : activity instanceof SignInDeviceActivity ? ((SignInDeviceActivity) activity).progressDialog
                : ((SignInCodeActivity) activity).progressDialog;
    }

    @Override
    public void onStart() {
        progressDialog().show();
    }

    @Override
    public void onLoginResult(String result, AuthRequest request, AuthResult authResult, String formats) {
        // A finishing screen gets nothing, not even the dismiss, so no toast or new screen is
        // started from it.
        if (activity.isFinishing()) {
            return;
        }
        progressDialog().dismiss();
        if (!result.equals("1")) {
            Toast.makeText(activity, activity.getString(R.string.err_login_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        String username;
        String password;
        String url;
        String type;
        if (item instanceof DeviceAccount) {
            DeviceAccount device = (DeviceAccount) item;
            username = device.username;
            password = device.password;
            url = device.serverUrl;
            // The panel name decides the type without regard to case: "My Stream Box" gives
            // "stream", while a null or other name gives "xui".
            type = device.name != null && device.name.toLowerCase().contains("stream") ? "stream" : "xui";
        } else if (item instanceof Source) {
            Source saved = (Source) item;
            username = saved.userName;
            password = saved.userPass;
            url = saved.userUrl;
            type = saved.userType;
        } else {
            UserItem user = (UserItem) item;
            username = user.username;
            password = user.password;
            url = user.url;
            type = "xui";
        }
        AppPreferences preferences = new AppPreferences(activity, 24);
        String userId = item instanceof Source ? ((Source) item).id : StreamDatabase.getInstance(activity).insertUser(
                new Source("", username, username, password, url.replace(" ", ""), type));
        preferences.setUserId(userId);
        preferences.setLoginDetails(request, authResult);
        // Only "xui" maps to "one_ui"; any other type, such as a saved account's stored type, maps
        // to "stream".
        preferences.setLoginType(type.equals("xui") ? "one_ui" : "stream");
        preferences.setAllowedFormats(formats);
        // The formats pick the stream format: "" gives 0, "m3u8,ts" gives 2 and "ts" gives 1.
        preferences.setStreamFormat(formats.isEmpty() ? 0 : formats.contains("m3u8") ? 2 : 1);
        preferences.setAccountLabel(username);
        // apply updates the in-memory preferences at once and writes to disk later, so the flags
        // are already readable when the home screen opens.
        preferences.editor.putBoolean("first_open", false).putBoolean("islogged", true)
                .putBoolean("autologin", true).apply();
        Toast.makeText(activity, "Login successfully.", Toast.LENGTH_SHORT).show();
        AppHelper.openMainScreen(activity);
    }
}
