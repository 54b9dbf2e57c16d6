/*
 * Click handler for the format settings screen; a pick is only stored in selectedFormat, with
 * nothing persisted or redrawn here.
 */
package app.handlers;

import android.view.View;

import lantevik.welmetro.activity.SettingFormatActivity;

// kind 0 closes the screen; kinds 1 to 3 pick format 0, 1 or 2.
public final class SettingFormatClickListener implements View.OnClickListener {

    public final int kind;
    public final SettingFormatActivity activity;

    public SettingFormatClickListener(SettingFormatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Any kind above 3 also lands on format 2 through the default branch.
     */
    @Override
    public final void onClick(View view) {
        SettingFormatActivity activity = this.activity;
        switch (kind) {
            case 0:
                int i = SettingFormatActivity.defaultValue;
                activity.finish();
                return;
            case 1:
                activity.selectedFormat = 0;
                return;
            case 2:
                activity.selectedFormat = 1;
                return;
            default:
                activity.selectedFormat = 2;
                return;
        }
    }
}
