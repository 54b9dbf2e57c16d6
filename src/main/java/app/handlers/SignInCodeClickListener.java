/*
 * Handles the three buttons of the activation-code screen. Mode 0 checks the typed code and the
 * network, then sends a get_activation_code request built by signInCodeManager through SaveTask,
 * which hands the result to ActionDispatcher type 20. The other modes only open another sign-in
 * screen.
 */
package app.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.utils.NetworkUtils;

import app.executor.AppHelper;
import app.iptv.loader.SaveTask;
import app.support.dispatch.ActionDispatcher;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.SignInActivity;
import lantevik.welmetro.activity.SignInCodeActivity;
import lantevik.welmetro.activity.SignInDeviceActivity;

/**
 * Buttons of SignInCodeActivity: 0 looks the typed activation code up on the panel (the account
 * found is logged in by ActionDispatcher type 20), 1 opens the device login and 2 the
 * user/password sign-in.
 */
public final class SignInCodeClickListener implements View.OnClickListener {

    public final int mode;
    public final SignInCodeActivity activity;

    public SignInCodeClickListener(SignInCodeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                // The code is trimmed, so a code made only of spaces counts as empty.
                String code = activity.etCode.getText().toString().trim();
                // Any earlier error is cleared first, so a valid retry does not keep the old mark.
                activity.etCode.setError(null);
                if (TextUtils.isEmpty(code)) {
                    activity.etCode.setError(AppHelper.errorText(activity.getString(R.string.err_cannot_empty)));
                    activity.etCode.requestFocus();
                    return;
                }
                // The network check comes after the field check, so an empty code shows its field
                // error even when offline.
                if (!NetworkUtils.isConnected(activity)) {
                    Toast.makeText(activity, activity.getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
                    return;
                }
                new SaveTask(new ActionDispatcher(activity, 20),
                        activity.signInCodeManager.buildRequest("get_activation_code", code, "", "", ""), 2).execute();
                break;
            }
            case 1:
                activity.startActivity(new Intent(activity, SignInDeviceActivity.class).putExtra("from", ""));
                break;
            default:
                // The user/password screen gets "xtream" as its from extra, while the device
                // screen gets an empty one.
                activity.startActivity(new Intent(activity, SignInActivity.class).putExtra("from", "xtream"));
                break;
        }
    }
}
