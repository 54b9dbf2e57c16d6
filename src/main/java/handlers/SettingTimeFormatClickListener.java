package handlers;

import android.view.View;

import lantevik.welmetro.activity.SettingTimeFormatActivity;

/**
 * Clicks of SettingTimeFormatActivity: 0 closes the screen, 1 picks the 12-hour clock (radio_one)
 * and any other mode the 24-hour clock (radio_two). The save button writes the pick.
 */
public final class SettingTimeFormatClickListener implements View.OnClickListener {

    public final int mode;
    public final SettingTimeFormatActivity activity;

    public SettingTimeFormatClickListener(SettingTimeFormatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.is24HourFormat = false;
                break;
            default:
                activity.is24HourFormat = true;
                break;
        }
    }
}
