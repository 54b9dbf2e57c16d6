/*
 * Settings for a screen preference. A checkbox is bound to "is_screen" (default true), and a
 * preview image is chosen from the int preference "screen_data" (default 5). onCreate wires
 * select_screen_data to SettingMultiScreenClickListener code 1 and the save button to
 * ClickListener code 2 with the checkbox. It then draws the preview through updateScreenImage.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.handlers.ClickListener;
import app.handlers.InsetsPaddingListener;
import app.handlers.SettingMultiScreenClickListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import lantevik.welmetro.R;

public class SettingMultiScreenActivity extends BaseActivity {

    public AppPreferences preferences;
    public static final int defaultValue = 0;
    /**
     * Assigned in onCreate before updateScreenImage writes to it.
     */
    public ImageView screen_data;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_multi_screen;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_main), new InsetsPaddingListener(14));
        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);
        findViewById(R.id.activity_main).setBackgroundResource(AppHelper.getThemeBackground(this));

        Boolean isTvBox = DeviceUtils.isTvBox(this);

        // Code 0 goes to the back button, which is hidden on TV boxes.
        findViewById(R.id.btn_back).setOnClickListener(new SettingMultiScreenClickListener(this, 0));
        if (Boolean.TRUE.equals(isTvBox)){
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        preferences = new AppPreferences(this, 24);

        screen_data = findViewById(R.id.screen_data);

        CheckBox checkBoxScreen = findViewById(R.id.checkbox);
        // A missing key leaves the checkbox checked.
        checkBoxScreen.setChecked(preferences.sharedPreferences.getBoolean("is_screen", true));

        findViewById(R.id.select_screen_data).setOnClickListener(new SettingMultiScreenClickListener(this, 1));
        findViewById(R.id.btn_save).setOnClickListener(new ClickListener(2, this, checkBoxScreen));

        // Must come after screen_data is found, since updateScreenImage sets its drawable.
        updateScreenImage();

        // On TV boxes, focus starts on the checkbox so the D-pad has a starting point.
        if (Boolean.TRUE.equals(isTvBox)) {
            checkBoxScreen.requestFocus();
        }
    }

    /**
     * Back closes the screen, which matters on TV boxes where the back button is hidden. Home goes
     * through AppHelper.goHome. Only ACTION_DOWN events are consumed; the rest go to super.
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

    /**
     * Reads the preference on every call instead of caching it. The values map as follows: 1 to
     * ic_screen_7, 2 to ic_screen_4, 3 to ic_screen_6, 4 to ic_screen_8 and 5 to ic_screen_5. Any
     * other value leaves the current image unchanged, and a missing key gives 5, which shows
     * ic_screen_5.
     */
    public final void updateScreenImage() {
        int selectedValue = preferences.sharedPreferences.getInt("screen_data", 5);

        if (selectedValue == 1) {
            screen_data.setImageResource( R.drawable.ic_screen_7 );
        } else if (selectedValue == 2) {
            screen_data.setImageResource( R.drawable.ic_screen_4 );
        } else if (selectedValue == 3) {
            screen_data.setImageResource( R.drawable.ic_screen_6 );
        } else if (selectedValue == 4) {
            screen_data.setImageResource( R.drawable.ic_screen_8 );
        } else if (selectedValue == 5) {
            screen_data.setImageResource( R.drawable.ic_screen_5 );
        }
    }
}
