package app.handlers;

import android.content.DialogInterface;

import app.executor.UpdateDismissListener;
import lantevik.welmetro.activity.LauncherActivity;

/**
 * A generic click listener for LauncherActivity's dialog buttons.
 * The specific action is determined by the 'mode' integer.
 * Mode 2 listens for an unforced update dialog to close.
 */
public final class LauncherDialogClickListener implements DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener {

    public final int mode;
    public final LauncherActivity activity;

    public LauncherDialogClickListener(LauncherActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mode 0 retries and any other mode closes the launcher. The pressed button is ignored, so
        // each button needs its own instance.
        switch (mode) {
            case 0:
                activity.retry();
                break;
            default:
                activity.finish();
                break;
        }
    }

    /** The update dialog closed (install or ignore): its state is dropped and the start goes on. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        new UpdateDismissListener().onDismiss(dialog);
        activity.route();
    }
}
