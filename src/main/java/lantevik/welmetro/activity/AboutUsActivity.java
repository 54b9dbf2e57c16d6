/*
 * Builds a landscape about screen with the theme background, an exit button and the app's name as
 * its title, and handles the back key in onKeyDown.
 */
package lantevik.welmetro.activity;

import app.welmetro.ui.SwitchClickListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import lantevik.welmetro.R;

/**
 * Shows the app's name; reached from the settings.
 */
public class AboutUsActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is fixed before any window setup, matching the landscape lock of the
        // add-playlist screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        // The root background comes from AppHelper.getThemeBackground at runtime, so it follows
        // the chosen theme rather than the layout.
        findViewById(R.id.relLayoutRoot).setBackgroundResource(AppHelper.getThemeBackground(this));
        findViewById(R.id.iv_activity_status_btn_exit).setOnClickListener(new SwitchClickListener(this, 8));
        // On TV boxes the exit button is hidden, which leaves the back key as the way out.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_activity_status_btn_exit).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_activity_status_textview_title)).setText(getString(R.string.app_name));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down finishes the screen and is consumed by returning true; every other
        // key, and the back key-up, goes to the base handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
