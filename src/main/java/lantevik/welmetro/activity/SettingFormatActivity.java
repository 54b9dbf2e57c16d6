/*
 * Lets the user pick one of three live formats stored as the int preference "live_format".
 * onCreate reads the saved value and checks the matching radio button. The back button and the
 * three radio buttons get SettingFormatClickListener with codes 0 to 3, and save gets a
 * ClickListener with code 1 plus the preferences. onKeyDown supplies back and home handling for TV
 * boxes, where the back button is hidden.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.handlers.ClickListener;
import app.handlers.InsetsPaddingListener;
import app.handlers.SettingFormatClickListener;

import android.content.SharedPreferences;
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

public class SettingFormatActivity extends BaseActivity {

    public static final int defaultValue = 0;
    /**
     * Holds the value loaded in onCreate, where 0 maps to radio_one, 1 to radio_two and 2 to
     * radio_three.
     */
    public int selectedFormat = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_format;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_main), new InsetsPaddingListener(12));
        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);
        findViewById(R.id.activity_main).setBackgroundResource(AppHelper.getThemeBackground(this));

        // Code 0 goes to the back button. On TV boxes the button is hidden, and the back key in
        // onKeyDown closes the screen instead.
        findViewById(R.id.btn_back).setOnClickListener(new SettingFormatClickListener(this, 0));
        if (DeviceUtils.isTvBox(this)){
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        AppPreferences settings = new AppPreferences(this, 24);

        RadioGroup radio_group = findViewById(R.id.radio_group);

        // A missing key gives 0. Any value other than 1 or 2 falls through to radio_one, so a
        // stored 2 checks radio_three and a stored 7 checks radio_one.
        selectedFormat = ((SharedPreferences) settings.sharedPreferences).getInt("live_format", 0);
        if (selectedFormat == 1) {
            radio_group.check(R.id.radio_two);
        } else if (selectedFormat == 2) {
            radio_group.check(R.id.radio_three);
        } else {
            radio_group.check(R.id.radio_one);
        }

        // Codes 1 to 3 follow the order of the radio buttons.
        findViewById(R.id.radio_one).setOnClickListener(new SettingFormatClickListener(this, 1));
        findViewById(R.id.radio_two).setOnClickListener(new SettingFormatClickListener(this, 2));
        findViewById(R.id.radio_three).setOnClickListener(new SettingFormatClickListener(this, 3));

        findViewById(R.id.btn_save).setOnClickListener(new ClickListener(1, this, settings));

    }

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
