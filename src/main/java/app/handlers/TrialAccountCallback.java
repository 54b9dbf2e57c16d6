package app.handlers;

import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import app.executor.AppHelper;
import app.iptv.loader.SaveTask;
import app.welmetro.helpers.DispatchTask;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.TrialAccountActivity;

/**
 * Callback of the add_trial request of TrialAccountActivity: the account the panel creates is
 * logged in (DispatchTask's trial kind), otherwise the panel's message is shown.
 */
public final class TrialAccountCallback {

    public final int type;
    public final TrialAccountActivity activity;

    public TrialAccountCallback(TrialAccountActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    public void onStart() {
        activity.progressDialog.show();
    }

    /** account holds username, password, url and user type, or is null. */
    public void onEnd(String success, String message, String[] account) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressDialog.dismiss();
        if (success.equals("1") && account != null) {
            new SaveTask(new DispatchTask(activity, activity.progressDialog, account[0], account[1], account[2],
                    account[3], 5), account[2], AppHelper.buildUrl(account[0], account[1])).execute();
        } else if (message != null && !message.isEmpty()) {
            Toasty.makeText(activity, true, message, 0);
        } else {
            Toast.makeText(activity, activity.getString(R.string.err_login_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
