/*
 * Shows a landscape, four-column grid of SettingsItem tiles. The tiles are picked by the login
 * type from AppPreferences, by whether the device is a TV box, and by the "is_oven" flag. The list
 * is built in display order, and the adapter and AdapterListener share it. onResume checks a
 * static flag in PlaybackState and recreates the screen once when a recreate was requested.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.welmetro.ui.SwitchClickListener;

import utils.ListIndexUtils;

import androidx.core.view.ViewCompat;

import app.handlers.InsetsPaddingListener;

import app.welmetro.adapter.SettingsAdapter;

import callbacks.AdapterListener;

import model.SettingsItem;

import state.PlaybackState;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity {

    public static final int INITIAL_VALUE = 0;

    public RecyclerView settingsList;
    public AppPreferences settingsManager;
    /**
     * Set once in onCreate. It hides the click target on TV boxes and decides whether the grid
     * takes initial focus.
     */
    public Boolean isTvBox;

    @Override
    public final int getLayoutId() {
        return 2131558455;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(2131362708), new InsetsPaddingListener(9));

        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(2131362708).setBackgroundResource(AppHelper.getBackgroundRes(this));

        isTvBox = DeviceUtils.isTvBox(this);
        // The listener is attached, but the view is hidden on TV boxes.
        findViewById(2131362191).setOnClickListener(new SwitchClickListener(this, 20));
        if (Boolean.TRUE.equals(isTvBox)) {
            findViewById(2131362191).setVisibility(View.GONE);
        }

        // Each login-type check below reads getLoginType() from this object.
        settingsManager = new AppPreferences(this, 24);

        settingsList = findViewById(2131362584);

        // The grid has four columns. Nested scrolling is turned off for this RecyclerView.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanCount(4);
        settingsList.setLayoutManager(gridLayoutManager);
        settingsList.setNestedScrollingEnabled(false);

        // Adding order is display order. AdapterListener gets the same list as the adapter.
        ArrayList<SettingsItem> playerColors = new ArrayList<>();

        // Twelve tiles are added unconditionally, and seven depend on conditions. For example,
        // with login type "playlist" on a TV box and "is_oven" off, two of the conditional tiles
        // are added, giving 14. With "stream" on a phone and "is_oven" on, all seven are added,
        // giving 19.
        playerColors.add(new SettingsItem(getResources().getString(2131886341), 2131231228));
        playerColors.add(new SettingsItem(getResources().getString(2131886708), 2131231217));

        if (settingsManager.getLoginType().equals("stream") || settingsManager.getLoginType().equals("one_ui")) {
            playerColors.add(new SettingsItem(getResources().getString(2131886674), 2131231181));
        }

        // Login type "playlist" shares only this tile with "stream" and "one_ui".
        if (settingsManager.getLoginType().equals("stream") || settingsManager.getLoginType().equals("one_ui") || settingsManager.getLoginType().equals("playlist")) {
            playerColors.add(new SettingsItem(getResources().getString(2131886568), 2131231186));
        }

        playerColors.add(new SettingsItem(getResources().getString(2131886174), 2131231162));

        if (settingsManager.getLoginType().equals("stream") || settingsManager.getLoginType().equals("one_ui")) {
            playerColors.add(new SettingsItem(getResources().getString(2131886134), 2131231172));
        }

        playerColors.add(new SettingsItem(getResources().getString(2131886612), 2131231266));
        playerColors.add(new SettingsItem(getResources().getString(2131886692), 2131231256));
        playerColors.add(new SettingsItem(getResources().getString(2131886728), 2131231271));
        // This tile is shown only off TV boxes. The check is made again here rather than reading
        // the isTvBox field.
        if (!DeviceUtils.isTvBox(this)) {
            playerColors.add(new SettingsItem(getResources().getString(2131886616), 2131231235));
        }
        playerColors.add(new SettingsItem(getResources().getString(2131886580), 2131231236));
        playerColors.add(new SettingsItem(getResources().getString(2131886596), 2131231227));

        if (settingsManager.getLoginType().equals("stream") || settingsManager.getLoginType().equals("one_ui")) {
            playerColors.add(new SettingsItem(getResources().getString(2131886619), 2131231230));
        }

        // Unlike the source flags, "is_oven" defaults to false, so this tile appears only once the
        // flag is set.
        if (ListIndexUtils.getBoolean((SharedPreferences) settingsManager.sharedPreferences, "is_oven", false, true)) {
            playerColors.add(new SettingsItem(getResources().getString(2131886721), 2131231270));
        }

        playerColors.add(new SettingsItem(getResources().getString(2131886668), 2131231251));

        // This is the only tile removed for "single_stream". Every other login type keeps it.
        if (!settingsManager.getLoginType().equals("single_stream")) {
            playerColors.add(new SettingsItem(getResources().getString(2131886334), 2131231178));
        }

        playerColors.add(new SettingsItem(getResources().getString(2131886618), 2131231245));
        playerColors.add(new SettingsItem(getResources().getString(2131886687), 2131231258));
        playerColors.add(new SettingsItem(getResources().getString(2131886111), 2131231190));

        // AdapterListener gets selector 16 and the same list, so a clicked position maps to the
        // SettingsItem shown there.
        SettingsAdapter settingsAdapter = new SettingsAdapter(this, playerColors, new AdapterListener(16, this, playerColors));
        settingsList.setAdapter(settingsAdapter);

        if (Boolean.TRUE.equals(isTvBox)) {
            settingsList.requestFocus();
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

    @Override
    public final void onResume() {
        // The request flag is cleared before recreate(), so the recreated activity's onResume does
        // not recreate again. recreateOnResume passes the rebuild on to the main screen.
        if (Boolean.TRUE.equals(PlaybackState.recreateRequested)) {
            PlaybackState.recreateRequested = false;
            PlaybackState.recreateOnResume = true;
            recreate();
        }

        super.onResume();
    }
}
