/*
 * Handles a dialog button on the profile screen. Action 0 finishes the profile activity. Action 1
 * dismisses the dialog, starts LauncherActivity and closes the task's activities that share this
 * one's affinity. Any other value runs checkPaymentStatus.
 */
package app.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import lantevik.welmetro.activity.LauncherActivity;
import lantevik.welmetro.activity.ProfileActivity;

public final class ProfileDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final ProfileActivity activity;

    public ProfileDialogClickListener(ProfileActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0 -> activity.finish();
            case 1 -> {
                dialogInterface.dismiss();
                Intent intent = new Intent(activity, LauncherActivity.class);
                intent.addFlags(335577088);
                activity.startActivity(intent);
                // finishAffinity runs only after the launcher has been started, and it closes this
                // activity and those below it that share its affinity.
                activity.finishAffinity();
            }
            default -> activity.checkPaymentStatus();
        }
    }
}
