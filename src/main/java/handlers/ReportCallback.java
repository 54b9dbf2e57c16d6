package handlers;

import android.app.Activity;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import app.callback.PanelRequestCallback;
import dialog.MessageDialog;
import lantevik.welmetro.R;

/**
 * Callback of the report a MessageDialog sends (post_report): the panel's message is shown when
 * the report is taken, an error otherwise.
 */
public final class ReportCallback implements PanelRequestCallback {

    public final int mode;
    public final MessageDialog dialog;

    public ReportCallback(MessageDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd(String result, String status, String message) {
        Activity activity = (Activity) dialog.activity;
        if (activity.isFinishing()) {
            return;
        }
        if (result.equals("1")) {
            Toasty.makeText(activity, message, 0);
        } else {
            Toast.makeText(activity, activity.getString(R.string.err_server_not_connected), Toast.LENGTH_SHORT).show();
        }
    }
}
