/*
 * Chooses between two decoding options stored as the boolean "hardware_decoding" (default true).
 * onCreate checks radio_one when the value is true and radio_two when it is false. The back button
 * and the radio buttons get SettingPlayerClickListener with codes 0, 1 and 2, and save gets
 * ClickListener code 3 with the preferences.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.handlers.ClickListener;
import app.handlers.InsetsPaddingListener;
import app.handlers.SettingPlayerClickListener;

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

public class SettingPlayerActivity extends BaseActivity {

    /**
     * Starts true and is replaced in onCreate by the stored value.
     */
    public boolean isHardwareDecoding = true;
    public static final int defaultValue = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_player;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_main), new InsetsPaddingListener(15));
        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);
        findViewById(R.id.activity_main).setBackgroundResource(AppHelper.getThemeBackground(this));

        // Code 0 goes to the back button, which is hidden on TV boxes, where the back key closes
        // the screen instead.
        findViewById(R.id.btn_back).setOnClickListener(new SettingPlayerClickListener(this, 0));
        if (DeviceUtils.isTvBox(this)){
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        AppPreferences settings = new AppPreferences(this, 24);

        RadioGroup radio_group = findViewById(R.id.radio_group);

        // A missing key gives true, which checks radio_one.
        isHardwareDecoding = ((SharedPreferences) settings.sharedPreferences).getBoolean("hardware_decoding", true);
        if (isHardwareDecoding) {
            radio_group.check(R.id.radio_one);
        } else {
            radio_group.check(R.id.radio_two);
        }

        findViewById(R.id.radio_one).setOnClickListener(new SettingPlayerClickListener(this, 1));
        findViewById(R.id.radio_two).setOnClickListener(new SettingPlayerClickListener(this, 2));

        // Code 3 with the preferences object goes to the save button.
        findViewById(R.id.btn_save).setOnClickListener(new ClickListener(3, this, settings));

    }

    /**
     * The back key closes the screen because the back button is hidden on TV boxes. Home goes
     * through AppHelper.goHome, and only ACTION_DOWN is handled.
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
