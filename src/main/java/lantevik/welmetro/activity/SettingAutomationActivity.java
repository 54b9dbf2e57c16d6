/*
 * Shows a landscape automation settings screen. Three checkboxes reflect "auto_update_live",
 * "auto_update_movies" and "auto_update_series", each defaulting to checked. A label shows the
 * "add_data" interval in hours, defaulting to 24. Nothing is written to preferences here. Saving
 * goes to AutomationSaveListener with the three checkboxes, and the interval view goes to
 * SettingAutomationClickListener with selector 1.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import listeners.AutomationSaveListener;

import androidx.core.view.ViewCompat;

import app.handlers.InsetsPaddingListener;
import app.handlers.SettingAutomationClickListener;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

public class SettingAutomationActivity extends BaseActivity {

    public static final int INITIAL_VALUE = 0;

    public TextView intervalText;
    public AppPreferences settingsManager;
    /**
     * Starts at 0 and is replaced in onCreate by the stored "add_data" value, or by 24 when the
     * key is absent.
     */
    public int intervalHours = INITIAL_VALUE;

    @Override
    public final int getLayoutId() {
        return 2131558456;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(2131362708), new InsetsPaddingListener(10));

        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(2131362708).setBackgroundResource(AppHelper.getBackgroundRes(this));

        Boolean isTvBox = DeviceUtils.isTvBox(this);
        // Selector 0 handles this view. It is hidden on TV boxes but keeps its listener.
        findViewById(2131362191).setOnClickListener(new SettingAutomationClickListener(this, INITIAL_VALUE));
        if (Boolean.TRUE.equals(isTvBox)) {
            findViewById(2131362191).setVisibility(View.GONE);
        }

        settingsManager = new AppPreferences(this, 24);
        intervalText = findViewById(2131362741);
        CheckBox cbLive = findViewById(2131361928);
        // A missing key counts as true, so each box starts checked on first run.
        cbLive.setChecked(settingsManager.sharedPreferences.getBoolean("auto_update_live", true));
        CheckBox cbMovies = findViewById(2131361929);
        cbMovies.setChecked(settingsManager.sharedPreferences.getBoolean("auto_update_movies", true));
        CheckBox cbSeries = findViewById(2131361930);
        cbSeries.setChecked(settingsManager.sharedPreferences.getBoolean("auto_update_series", true));

        // With no stored value, this gives 24 and the label reads "24 Hours".
        intervalHours = settingsManager.sharedPreferences.getInt("add_data", 24);

        findViewById(2131362294).setOnClickListener(new SettingAutomationClickListener(this, INITIAL_VALUE + 1));

        // The listener receives the checkbox views themselves, so it can read their state when the
        // click happens and not the values loaded here.
        findViewById(2131362299).setOnClickListener(new AutomationSaveListener(this, cbLive, cbMovies, cbSeries, INITIAL_VALUE + 1));

        // The label is the number followed by " Hours". For example, a stored 6 shows "6 Hours".
        String buff_intervalTime = new StringBuilder().append(intervalHours).append(" Hours").toString();
        intervalText.setText(buff_intervalTime);

        if (Boolean.TRUE.equals(isTvBox)) {
            // This is the same view as cbLive, so on TV boxes focus starts on the live checkbox.
            findViewById(2131361928).requestFocus();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }else if(keyCode == KeyEvent.KEYCODE_HOME) {
                AppHelper.handleHomeKey(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
