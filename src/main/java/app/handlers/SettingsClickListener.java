package app.handlers;

import android.view.View;

import java.util.ArrayList;

import dialogs.DialogHelper;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.SettingUIActivity;
import model.Option;

/**
 * Clicks of SettingUIActivity: 0 closes the screen, 1 picks the value shown in tv_value (saved
 * by SaveClickListener), 2 to 5 apply a theme page: tabOne (2) page 0, tabTwo (3) page 2,
 * tabFour (4) page 3 and tabThree (5) page 1, the pages the screen highlights on create (the
 * theme mode stays dark, the engine's default).
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final int mode;
    public final SettingUIActivity activity;

    public SettingsClickListener(SettingUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1: {
                ArrayList<Option> options = new ArrayList<>();
                for (int value = 5; value <= 25; value += 5) {
                    options.add(new Option(value, String.valueOf(value)));
                }
                DialogHelper.showOptionDialog(activity, options, activity.selectedValue,
                        activity.getString(R.string.lbl_theme), value -> {
                            activity.selectedValue = value;
                            activity.valueText.setText(String.valueOf(value));
                        });
                break;
            }
            case 2:
                activity.applyThemeSettings(Boolean.TRUE, 0);
                break;
            case 3:
                activity.applyThemeSettings(Boolean.TRUE, 2);
                break;
            case 4:
                activity.applyThemeSettings(Boolean.TRUE, 3);
                break;
            default:
                activity.applyThemeSettings(Boolean.TRUE, 1);
                break;
        }
    }
}
