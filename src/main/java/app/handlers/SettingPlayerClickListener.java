/*
 * Handles clicks on the player settings page: mode 0 closes the activity, mode 1 turns
 * isHardwareDecoding on, and every other mode turns it off, with nothing saved here.
 */
package app.handlers;

import android.view.View;

import lantevik.welmetro.activity.SettingPlayerActivity;

public final class SettingPlayerClickListener implements View.OnClickListener {

    public final SettingPlayerActivity activity;
    public final int mode;

    public SettingPlayerClickListener(SettingPlayerActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            activity.finish();
        } else if (mode == 1) {
            activity.isHardwareDecoding = true;
        } else {
            activity.isHardwareDecoding = false;
        }
    }
}
