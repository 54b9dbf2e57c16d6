/*
 * Shows a Toasty message on the VPN screen: case 0 confirms a selected file, and any other id
 * shows the file-selection error; the two calls pass 1 and 0 as their last argument.
 */
package app.handlers;

import androidx.nemosofts.material.Toasty;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.OpenVPNActivity;

/**
 * Runnable that displays a Toasty message from {@code OpenVPNActivity}.
 */
public final class VpnToastRunnable implements Runnable {

    /**
     * Picks the message; only 0 gives the confirmation.
     */
    public final int caseId;
    public final OpenVPNActivity activity;

    public VpnToastRunnable(OpenVPNActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        OpenVPNActivity activity = this.activity;
        switch (caseId) {
            case 0: {
                int i = OpenVPNActivity.DEFAULT_INDEX;
                Toasty.makeText(activity, activity.getString(R.string.file_selected), 1);
                return;
            }
            default: {
                int i2 = OpenVPNActivity.DEFAULT_INDEX;
                Toasty.makeText(activity, activity.getString(R.string.err_select_file), 0);
            }
        }
    }
}
