/*
 * Picks between two time formats, based on AppPreferences.is24HourFormat. A true value checks
 * radio_two and false checks radio_one, so radio_one is the non-24-hour choice. The back button
 * and the two radio buttons get SettingTimeFormatClickListener with codes 0, 1 and 2, and save
 * gets ClickListener code 4 with the preferences.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.handlers.ClickListener;
import app.handlers.InsetsPaddingListener;
import handlers.SettingTimeFormatClickListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import lantevik.welmetro.R;

public class SettingTimeFormatActivity extends BaseActivity {

    /**
     * Starts true and is replaced in onCreate by the stored setting.
     */
    public boolean is24HourFormat = true;
    public static final int defaultValue = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_time_format;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_main), new InsetsPaddingListener(16));
        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);
        findViewById(R.id.activity_main).setBackgroundResource(AppHelper.getThemeBackground(this));

        // Code 0 goes to the back button, which is hidden on TV boxes.
        findViewById(R.id.btn_back).setOnClickListener(new SettingTimeFormatClickListener(this, 0));
        if (DeviceUtils.isTvBox(this)){
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        AppPreferences settings = new AppPreferences(this, 24);

        RadioGroup radio_group = findViewById(R.id.radio_group);

        // The button order is inverted relative to the flag: true checks radio_two and false
        // checks radio_one.
        is24HourFormat = settings.is24HourFormat();
        if (is24HourFormat) {
            radio_group.check(R.id.radio_two);
        } else {
            radio_group.check(R.id.radio_one);
        }

        // Code 1 goes to radio_one (not 24-hour) and code 2 to radio_two (24-hour).
        findViewById(R.id.radio_one).setOnClickListener(new SettingTimeFormatClickListener(this, 1));
        findViewById(R.id.radio_two).setOnClickListener(new SettingTimeFormatClickListener(this, 2));

        // Code 4 with the preferences object goes to the save button.
        findViewById(R.id.btn_save).setOnClickListener(new ClickListener(4, this, settings));

    }

    /**
     * Back finishes the screen, the only way out on TV boxes, where the back button is hidden.
     * Home goes through AppHelper.goHome, and other keys go to super.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                AppHelper.goHome(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
