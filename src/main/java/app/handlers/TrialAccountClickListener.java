package app.handlers;

import android.content.Intent;
import android.view.View;

import lantevik.welmetro.activity.TrialAccountActivity;
import lantevik.welmetro.activity.UsersListActivity;

/**
 * A generic click listener for TrialAccountActivity.
 * The specific action is determined by the 'mode' integer.
 */
public final class TrialAccountClickListener implements View.OnClickListener {

    public final int mode;
    public final TrialAccountActivity activity;

    public TrialAccountClickListener(TrialAccountActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 returns to the users list. Every other mode, including 1, sends the request
        // again.
        switch (mode) {
            case 0: {
                // Return to the users list, clearing activities above it
                Intent intent = new Intent(activity, UsersListActivity.class);
                // CLEAR_TOP reuses a users list already in the task and finishes every activity
                // above it, so finishing this one leaves no duplicate behind.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            case 1:
                activity.requestTrial();
                break;
            default:
                activity.requestTrial();
                break;
        }
    }
}
