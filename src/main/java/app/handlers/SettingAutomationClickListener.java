/*
 * Click handler for the automation settings screen that either finishes the activity or shows the
 * update-interval option dialog.
 */
package app.handlers;

import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;

import dialogs.DialogHelper;

import model.Option;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.SettingAutomationActivity;

// kind 0 closes the screen; any other kind opens the hours picker.
public final class SettingAutomationClickListener implements View.OnClickListener {

    public final SettingAutomationActivity activity;
    public final int kind;

    public SettingAutomationClickListener(SettingAutomationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingAutomationActivity activity = this.activity;
        switch (kind) {
            case 0:
                int i = SettingAutomationActivity.INITIAL_VALUE;
                activity.finish();
                return;
            default:
                int i2 = SettingAutomationActivity.INITIAL_VALUE;
                // Offers 5, 12, 24, 48 and 96 hours, preselecting the value stored under
                // "add_data" in shared preferences, or 24 when unset. The choice goes to
                // MultiCallback kind 0, which stores it as intervalHours and updates the label.
                ArrayList arrayList = new ArrayList();
                arrayList.add(new Option(5, "5 Hours"));
                arrayList.add(new Option(12, "12 Hours"));
                arrayList.add(new Option(24, "24 Hours"));
                arrayList.add(new Option(48, "48 Hours"));
                arrayList.add(new Option(96, "96 Hours"));
                DialogHelper.showOptionDialog(activity, arrayList, ((SharedPreferences) activity.settingsManager.sharedPreferences).getInt("add_data", 24), activity.getString(R.string.update_interval), new MultiCallback(activity, 0));
                return;
        }
    }
}
