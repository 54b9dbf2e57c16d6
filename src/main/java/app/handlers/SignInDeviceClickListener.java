/*
 * Click handler for the device sign-in screen's buttons: the mode fixed at construction picks
 * which sign-in screen to start, and a from extra is set on that Intent.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import lantevik.welmetro.activity.SignInActivity;
import lantevik.welmetro.activity.SignInCodeActivity;
import lantevik.welmetro.activity.SignInDeviceActivity;

/**
 * Buttons of SignInDeviceActivity: 0 opens the user/password sign-in, any other the activation
 * code screen.
 */
public final class SignInDeviceClickListener implements View.OnClickListener {

    public final int mode;
    public final SignInDeviceActivity activity;

    public SignInDeviceClickListener(SignInDeviceActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only 0 is matched, so any other value, including a negative one, opens the activation
        // code screen.
        if (mode == 0) {
            // from is "xtream" on this path and an empty string on the other, so the two screens
            // receive different markers.
            activity.startActivity(new Intent(activity, SignInActivity.class).putExtra("from", "xtream"));
        } else {
            activity.startActivity(new Intent(activity, SignInCodeActivity.class).putExtra("from", ""));
        }
    }
}
