/*
 * Handles clicks on the multi-screen settings page: mode 0 closes the activity, and any other mode
 * opens a dialog through DialogHelper, passing an ActionDispatcher in mode 19.
 */
package app.handlers;

import android.view.View;

import dialogs.DialogHelper;
import app.support.dispatch.ActionDispatcher;
import lantevik.welmetro.activity.SettingMultiScreenActivity;

public final class SettingMultiScreenClickListener implements View.OnClickListener {

    public final SettingMultiScreenActivity activity;
    public final int mode;

    public SettingMultiScreenClickListener(SettingMultiScreenActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            activity.finish();
        } else {
            DialogHelper.show(activity, new ActionDispatcher(activity, 19));
        }
    }
}
