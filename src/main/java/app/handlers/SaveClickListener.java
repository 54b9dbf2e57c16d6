/*
 * Persists the settings screen on save. Each of the eight boxes goes to its own boolean key and
 * selectedValue to blur_radius, all staged on one editor and applied together. It then sets
 * PlaybackState.recreateRequested so the main screen rebuilds, swaps the settings layout for the
 * loading layout, and posts ActivityActionRunnable kind 12 after 500 ms.
 */
package app.handlers;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.SettingUIActivity;
import state.PlaybackState;

/**
 * Save button of SettingUIActivity: writes every box (hidden ones too) and the picked value,
 * asks the main screen to rebuild, shows the loading view, then runs activity action 12 after
 * 500 ms.
 */
public final class SaveClickListener implements View.OnClickListener {

    public final SettingUIActivity activity;
    public final CheckBox cardTitle;
    public final CheckBox download;
    public final CheckBox cast;
    public final CheckBox optionOne;
    public final CheckBox optionTwo;
    public final CheckBox playerSubtitle;
    public final CheckBox playerVr;
    public final CheckBox snowFall;

    public SaveClickListener(SettingUIActivity activity, CheckBox cardTitle, CheckBox download, CheckBox cast,
                             CheckBox optionOne, CheckBox optionTwo, CheckBox playerSubtitle,
                             CheckBox playerVr, CheckBox snowFall) {
        this.activity = activity;
        this.cardTitle = cardTitle;
        this.download = download;
        this.cast = cast;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.playerSubtitle = playerSubtitle;
        this.playerVr = playerVr;
        this.snowFall = snowFall;
    }

    @Override
    public void onClick(View view) {
        // The puts go to settingsStore's editor and reach the preferences only with the apply
        // below.
        SharedPreferences.Editor editor = activity.settingsStore.editor;
        editor.putBoolean("ui_card_title", cardTitle.isChecked());
        editor.putBoolean("ui_download", download.isChecked());
        editor.putBoolean("ui_cast", cast.isChecked());
        // optionOne and optionTwo are saved as ui_live and ui_series, and snowFall as
        // switch_snow_fall rather than a ui_ key.
        editor.putBoolean("ui_live", optionOne.isChecked());
        editor.putBoolean("ui_series", optionTwo.isChecked());
        editor.putBoolean("ui_player_subtitle", playerSubtitle.isChecked());
        editor.putBoolean("ui_player_vr", playerVr.isChecked());
        editor.putBoolean("switch_snow_fall", snowFall.isChecked());
        // selectedValue is the value picked in the option dialog (5 to 25 in steps of 5), or the
        // screen's starting value if none was picked.
        editor.putInt("blur_radius", activity.selectedValue);
        editor.apply();
        // The flag is set after apply, and apply updates the in-memory preferences at once, so the
        // rebuild reads the new values.
        PlaybackState.recreateRequested = true;
        activity.findViewById(R.id.app_setting_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.loading_layout_setting).setVisibility(View.VISIBLE);
        // A Handler built with no argument uses the current thread's looper, which is the main
        // thread for a click.
        new Handler().postDelayed(new ActivityActionRunnable(activity, 12), 500L);
    }
}
