/*
 * Runs one of two follow-ups for a DialogActivity. Action 0 opens SingleStreamActivity with a flag
 * set on the intent and then finishes the dialog; any other action hands over to
 * DialogActivity.returnToPlayerSelect.
 */
package app.handlers;

import android.content.Intent;

import lantevik.welmetro.activity.DialogActivity;
import lantevik.welmetro.activity.SingleStreamActivity;

public final class DialogActivityRunnable implements Runnable {

    public final int action;
    public final DialogActivity activity;

    public DialogActivityRunnable(DialogActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> {
                Intent intent = new Intent(activity, SingleStreamActivity.class);
                intent.setFlags(67108864);
                activity.startActivity(intent);
                // The dialog is finished only after the next screen has been requested.
                activity.finish();
            }
            default -> DialogActivity.returnToPlayerSelect(activity);
        }
    }
}
