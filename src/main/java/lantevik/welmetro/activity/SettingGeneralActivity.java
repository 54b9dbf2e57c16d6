/*
 * Edits general settings. These are three booleans (the "is_autoplay_epg" and "splash_audio" keys
 * and the category ordering in StreamCache), the user agent text, and movie and live limits.
 * onCreate loads each value into its widget and hides the rows that do not apply to the "playlist"
 * and "single_stream" login types. It then hands the widgets to SettingGeneralSaveListener for the
 * save button. The limits are kept in the movieLimit and liveLimit fields and shown through
 * updateLimitLabels, and clicks on the limit rows go to SettingGeneralClickListener with codes 1
 * and 2.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.handlers.InsetsPaddingListener;
import handlers.SettingGeneralClickListener;
import app.handlers.SettingGeneralSaveListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.cache.StreamCache;

import lantevik.welmetro.R;

public class SettingGeneralActivity extends BaseActivity {

    public StreamCache streamCache;
    public AppPreferences preferences;
    public static final int defaultValue = 0;
    /**
     * Filled in onCreate from preferences, with a default of 20 each. updateLimitLabels renders
     * them.
     */
    public int movieLimit = 0, liveLimit = 0;
    /**
     * Must be found before updateLimitLabels first runs, or setText would hit null.
     */
    public TextView movieLimitText, liveLimitText;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting_general;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_main), new InsetsPaddingListener(13));
        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);
        findViewById(R.id.activity_main).setBackgroundResource(AppHelper.getThemeBackground(this));

        Boolean isTvBox = DeviceUtils.isTvBox(this);

        findViewById(R.id.btn_back).setOnClickListener(new SettingGeneralClickListener(this, 0));
        if (Boolean.TRUE.equals(isTvBox)){
            findViewById(R.id.btn_back).setVisibility(View.GONE);
        }

        preferences = new AppPreferences(this, 24);
        streamCache = new StreamCache(this);

        movieLimitText = findViewById(R.id.tv_limit_movie);
        liveLimitText = findViewById(R.id.tv_limit_live);

        CheckBox checkboxEpg = findViewById(R.id.checkbox_epg);
        // A missing key leaves the checkbox unchecked.
        checkboxEpg.setChecked(preferences.sharedPreferences.getBoolean("is_autoplay_epg", false));

        CheckBox checkboxSorted = findViewById(R.id.checkbox_sorted);
        checkboxSorted.setChecked(streamCache.isCategoriesOrdered());

        CheckBox checkboxSplash = findViewById(R.id.checkbox_splash);
        // A missing key leaves the checkbox checked.
        checkboxSplash.setChecked(preferences.sharedPreferences.getBoolean("splash_audio", true));

        EditText et_name = findViewById(R.id.et_name);
        et_name.setText(preferences.getUserAgent());

        // A missing key gives 20 for both limits, shown as "20" by the next call.
        movieLimit = preferences.sharedPreferences.getInt("movie_limit", 20);
        liveLimit = preferences.sharedPreferences.getInt("live_limit", 20);
        updateLimitLabels();

        // "playlist" hides the two limit rows and the EPG checkbox. "single_stream" also hides the
        // sorting checkbox, and any other login type shows everything.
        if (preferences.getLoginType().equals("playlist")) {
            findViewById(R.id.ll_limit_movie).setVisibility(View.GONE);
            findViewById(R.id.ll_limit_live).setVisibility(View.GONE);
            checkboxEpg.setVisibility(View.GONE);
        } else if (preferences.getLoginType().equals("single_stream")) {
            findViewById(R.id.ll_limit_movie).setVisibility(View.GONE);
            findViewById(R.id.ll_limit_live).setVisibility(View.GONE);
            checkboxEpg.setVisibility(View.GONE);
            checkboxSorted.setVisibility(View.GONE);
        }

        findViewById(R.id.ll_limit_movie).setOnClickListener(new SettingGeneralClickListener(this, 1));
        findViewById(R.id.ll_limit_live).setOnClickListener(new SettingGeneralClickListener(this, 2));

        // The save listener receives the widgets themselves rather than their current values.
        findViewById(R.id.btn_save).setOnClickListener(new SettingGeneralSaveListener(this, et_name, checkboxEpg, checkboxSorted, checkboxSplash));

        // On TV boxes, focus starts on the first checkbox so the D-pad has a starting point.
        if (Boolean.TRUE.equals(isTvBox)) {
            checkboxEpg.requestFocus();
        }
    }

    /**
     * Back closes the screen, which TV boxes need because the back button is hidden there. Home
     * goes through AppHelper.goHome. Only ACTION_DOWN events are handled; anything else falls
     * through to super.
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
     * Writes both fields as decimal text, so movieLimit 20 shows "20". It must be called again
     * after either field changes for the labels to match.
     */
    public final void updateLimitLabels() {
        movieLimitText.setText(String.valueOf(movieLimit));
        liveLimitText.setText(String.valueOf(liveLimit));
    }
}
