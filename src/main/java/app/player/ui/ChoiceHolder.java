package app.player.ui;

import androidx.nemosofts.BaseActivity;

/**
 * Holds one activity and a chosen index that starts at -1, before any index 0 or above is set.
 */
public final class ChoiceHolder {
    public final BaseActivity settings;
    public int selectedIndex = -1;
    public ChoiceHolder(BaseActivity activity) {
        settings = activity;
    }
}
