/*
 * Closes the profile screen on a click. Action 0 and every other value take the same path and call
 * finish on the held activity.
 */
package app.handlers;

import android.app.Activity;
import android.view.View;

import lantevik.welmetro.activity.ProfileActivity;

public final class ProfileFinishClickListener implements View.OnClickListener {

    public final int action;
    public final ProfileActivity activity;

    public ProfileFinishClickListener(ProfileActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        switch (action) {
            case 0 -> activity.finish();
            default -> activity.finish();
        }
    }
}
