/*
 * Saves the automation settings when the save button is clicked. The three auto-update flags are
 * read from their boxes and the interval from the activity's intervalHours field at click time,
 * not when the listener is built, so the stored values match what the screen shows at that moment.
 */
package listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import lantevik.welmetro.activity.SettingAutomationActivity;

/**
 * Save button of the automation settings: stores the three auto-update flags as the boxes show
 * them now, and the chosen interval in hours (add_data).
 */
public final class AutomationSaveListener implements View.OnClickListener {

    public final SettingAutomationActivity activity;
    public final CheckBox live;
    public final CheckBox movies;
    public final CheckBox series;
    public final int kind;

    public AutomationSaveListener(SettingAutomationActivity activity, CheckBox live, CheckBox movies, CheckBox series, int kind) {
        this.activity = activity;
        this.live = live;
        this.movies = movies;
        this.series = series;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.settingsManager.editor;
        editor.putBoolean("auto_update_live", live.isChecked());
        editor.putBoolean("auto_update_movies", movies.isChecked());
        editor.putBoolean("auto_update_series", series.isChecked());
        editor.putInt("add_data", activity.intervalHours);
        // apply puts the values into the in-memory preferences at once and writes them to disk in
        // the background, so later reads in this process see them straight away.
        editor.apply();
    }
}
