/*
 * Builds a landscape settings screen that loads stored UI flags into check boxes, hides options by
 * device, login type and stored theme value, and marks the current theme tab. onCreate reads every
 * value from settingsStore before it hands the check boxes to a SaveClickListener on the save
 * button, so saving starts from what was stored. applyThemeSettings writes the mode and page to
 * themeEngine, sets PlaybackState.recreateRequested and recreates the activity, after which
 * onCreate runs again and highlights the tab for the new page. The public fields are reachable by
 * the click listeners that receive this activity.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import androidx.core.view.ViewCompat;

import app.handlers.InsetsPaddingListener;
import app.handlers.SaveClickListener;
import app.handlers.SettingsClickListener;

import state.PlaybackState;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.theme.ColorUtils;
import androidx.nemosofts.theme.ThemeEngine;
import androidx.nemosofts.utils.DeviceUtils;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import lantevik.welmetro.R;

public class SettingUIActivity extends BaseActivity {

    /**
     * Created in onCreate and used again by applyThemeSettings, so applyThemeSettings cannot run
     * before onCreate has set it.
     */
    public ThemeEngine themeEngine;
    /**
     * Theme page tabs; onCreate gives exactly one of them the selected background and white text,
     * chosen by themeEngine.getThemePage().
     */
    public TextView tabOne, tabTwo, tabThree, tabFour;
    public TextView valueText;
    /**
     * Starts at DEFAULT_INDEX and is replaced in onCreate by the stored blur radius that valueText
     * shows.
     */
    public int selectedValue = DEFAULT_INDEX;
    public static final int DEFAULT_INDEX = 0;

    public AppPreferences settingsStore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        // EdgeToEdge.enable lets content draw behind the system bars, so the insets on layout_root
        // are turned into padding by InsetsPaddingListener.
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.layout_root),
                new InsetsPaddingListener(17)
        );

        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);
        findViewById(R.id.layout_root).setBackgroundResource(AppHelper.getBackground(this));

        // The result is compared with Boolean.TRUE.equals, so a null value counts as not a TV box
        // and keeps the back button visible.
        Boolean tvBox = DeviceUtils.isTvBox(this);
        themeEngine = new ThemeEngine(this);
        // The back button gets its listener first and is then hidden on TV boxes; a GONE view
        // takes no clicks, so the listener only acts on other devices.
        findViewById(R.id.setting_back_iv).setOnClickListener(new SettingsClickListener(this,0));
        if(Boolean.TRUE.equals(tvBox)){
            findViewById(R.id.setting_back_iv).setVisibility(View.GONE);
        }

        // Each check box below starts from a stored value; the keys read directly from
        // sharedPreferences default to true, so on a fresh install those boxes show checked.
        settingsStore = new AppPreferences(this, 24);
        CheckBox cb_option_one = findViewById(R.id.cb_option_one);
        CheckBox cb_option_two = findViewById(R.id.cb_option_two);
        cb_option_one.setChecked(settingsStore.isTvEnabled());
        cb_option_two.setChecked(settingsStore.isSeriesEnabled());

        CheckBox cb_card_title = findViewById(R.id.cb_card_title);
        boolean isCardTitle = ((SharedPreferences) settingsStore.sharedPreferences).getBoolean("ui_card_title",true);
        cb_card_title.setChecked(isCardTitle);

        CheckBox cb_cast = findViewById(R.id.cb_cast);
        boolean isCast = ((SharedPreferences) settingsStore.sharedPreferences).getBoolean("ui_cast",true);
        cb_cast.setChecked(isCast);

        CheckBox cb_download = findViewById(R.id.cb_download);
        boolean isDownload = ((SharedPreferences) settingsStore.sharedPreferences).getBoolean("ui_download",true);
        cb_download.setChecked(isDownload);
        // Boolean.FALSE.equals hides the download box only on an explicit false; true or null
        // leaves it visible here, though the login type checks below can still hide it.
        if (Boolean.FALSE.equals(settingsStore.isDownloadAllowed())){
            cb_download.setVisibility(View.GONE);
        }

        // is_theme defaults to 0 and drives two visibility choices: the snow fall box is shown
        // only for value 6, and theme_ll is shown for 1, 4, 5, 6 or 7.
        final int is_theme = ((SharedPreferences) settingsStore.sharedPreferences).getInt("is_theme", 0);
        CheckBox cb_snow_fall = findViewById(R.id.cb_snow_fall);
        boolean isSnowFall = ((SharedPreferences) settingsStore.sharedPreferences).getBoolean("switch_snow_fall", true);
        cb_snow_fall.setChecked(isSnowFall);
        if(is_theme == 6){
            cb_snow_fall.setVisibility(View.VISIBLE);
        } else {
            cb_snow_fall.setVisibility(View.GONE);
        }

        CheckBox cb_player_subtitle = findViewById(R.id.cb_player_subtitle);
        CheckBox cb_player_vr = findViewById(R.id.cb_player_vr);
        boolean isPlayerSubtitle = ((SharedPreferences) settingsStore.sharedPreferences).getBoolean("ui_player_subtitle", true);
        boolean isPlayerVR = ((SharedPreferences) settingsStore.sharedPreferences).getBoolean("ui_player_vr", true);
        cb_player_subtitle.setChecked(isPlayerSubtitle);
        cb_player_vr.setChecked(isPlayerVR);

        valueText = findViewById(R.id.tv_value);
        // The stored blur radius is shown as text only; nothing in this method changes
        // selectedValue afterwards.
        selectedValue = settingsStore.getBlurRadius();
        valueText.setText(String.valueOf(selectedValue));

        findViewById(R.id.fl_theme).setOnClickListener(new SettingsClickListener(this,1));

        // Hidden boxes are passed too, and each keeps the checked state loaded above.
        findViewById(R.id.text_save_btn).setOnClickListener(
                new SaveClickListener(
                        this,
                        cb_card_title,
                        cb_download,
                        cb_cast,
                        cb_option_one,
                        cb_option_two,
                        cb_player_subtitle,
                        cb_player_vr,
                        cb_snow_fall
        ));

        // Login type "playlist" hides the second option, cast, download and the theme frame;
        // "single_stream" hides the same and also the card title box; any other type leaves them
        // as set above. equals is called on the returned value, so getLoginType() must not return
        // null.
        if (settingsStore.getLoginType().equals("playlist")){
            cb_option_two.setVisibility(View.GONE);
            cb_cast.setVisibility(View.GONE);
            cb_download.setVisibility(View.GONE);
            findViewById(R.id.fl_theme).setVisibility(View.GONE);
        } else if (settingsStore.getLoginType().equals("single_stream")){
            cb_option_two.setVisibility(View.GONE);
            cb_cast.setVisibility(View.GONE);
            cb_download.setVisibility(View.GONE);
            cb_card_title.setVisibility(View.GONE);
            findViewById(R.id.fl_theme).setVisibility(View.GONE);
        }

        // Focus goes to theme_ll when it is shown and otherwise to the card title box; for example
        // is_theme 3 hides theme_ll and focuses cb_card_title.
        if (is_theme == 1 || is_theme == 4 || is_theme == 5 || is_theme == 6 || is_theme == 7){
            findViewById(R.id.theme_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.theme_ll).requestFocus();
        } else {
            findViewById(R.id.theme_ll).setVisibility(View.GONE);
            findViewById(R.id.cb_card_title).requestFocus();
        }

        tabOne = findViewById(R.id.tv_option_one);
        tabTwo = findViewById(R.id.tv_option_two);
        tabThree = findViewById(R.id.tv_option_three);
        tabFour = findViewById(R.id.tv_option_four);
        // The click codes do not follow tab order: tabFour gets 4 and tabThree gets 5.
        tabOne.setOnClickListener(new SettingsClickListener(this,2));
        tabTwo.setOnClickListener(new SettingsClickListener(this,3));
        tabFour.setOnClickListener(new SettingsClickListener(this,4));
        tabThree.setOnClickListener(new SettingsClickListener(this,5));
         // Page 0 selects tabOne, 1 selects tabThree, 2 selects tabTwo and 3 selects tabFour; any
         // other page leaves the backgrounds and colours from the layout.
         final int thempage = themeEngine.getThemePage();
        if (thempage == 0){
            tabOne.setBackgroundResource(R.drawable.bg_textview_selected);
            tabTwo.setBackgroundResource(R.drawable.bg_textview);
            tabFour.setBackgroundResource(R.drawable.bg_textview);
            tabThree.setBackgroundResource(R.drawable.bg_textview);
            tabOne.setTextColor(ColorUtils.colorWhite(this));
            tabTwo.setTextColor(ColorUtils.colorTitle(this));
            tabFour.setTextColor(ColorUtils.colorTitle(this));
            tabThree.setTextColor(ColorUtils.colorTitle(this));
        } else if (thempage == 1){
            tabOne.setBackgroundResource(R.drawable.bg_textview);
            tabTwo.setBackgroundResource(R.drawable.bg_textview);
            tabFour.setBackgroundResource(R.drawable.bg_textview);
            tabThree.setBackgroundResource(R.drawable.bg_textview_selected);
            tabOne.setTextColor(ColorUtils.colorTitle(this));
            tabTwo.setTextColor(ColorUtils.colorTitle(this));
            tabFour.setTextColor(ColorUtils.colorTitle(this));
            tabThree.setTextColor(ColorUtils.colorWhite(this));
        } else if (thempage == 2){
            tabOne.setBackgroundResource(R.drawable.bg_textview);
            tabTwo.setBackgroundResource(R.drawable.bg_textview_selected);
            tabFour.setBackgroundResource(R.drawable.bg_textview);
            tabThree.setBackgroundResource(R.drawable.bg_textview);
            tabOne.setTextColor(ColorUtils.colorTitle(this));
            tabTwo.setTextColor(ColorUtils.colorWhite(this));
            tabFour.setTextColor(ColorUtils.colorTitle(this));
            tabThree.setTextColor(ColorUtils.colorTitle(this));
        } else if (thempage == 3){
            tabOne.setBackgroundResource(R.drawable.bg_textview);
            tabTwo.setBackgroundResource(R.drawable.bg_textview);
            tabFour.setBackgroundResource(R.drawable.bg_textview_selected);
            tabThree.setBackgroundResource(R.drawable.bg_textview);
            tabOne.setTextColor(ColorUtils.colorTitle(this));
            tabTwo.setTextColor(ColorUtils.colorTitle(this));
            tabFour.setTextColor(ColorUtils.colorWhite(this));
            tabThree.setTextColor(ColorUtils.colorTitle(this));
        }
    }

    /**
     * Stores the mode before the page, then sets the shared recreate flag and calls recreate(),
     * which destroys this instance and runs onCreate again so the tab highlight is rebuilt from
     * the new page.
     */
    public void applyThemeSettings(Boolean b, int page) {
        themeEngine.setThemeMode(b);
        themeEngine.setThemePage(page);
        PlaybackState.recreateRequested = true;
        recreate();
    }
}
