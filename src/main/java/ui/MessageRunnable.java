package ui;

import android.app.AlertDialog;

import lantevik.welmetro.activity.ProfileActivity;

/** Run on the profile screen's UI thread: shows a message (title and text) with an OK button. */
public final class MessageRunnable implements Runnable {

    public final ProfileActivity activity;
    public final String title;
    public final String message;
    public final int kind;

    public MessageRunnable(ProfileActivity activity, String title, String message, int kind) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
