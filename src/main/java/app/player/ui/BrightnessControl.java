package app.player.ui;

import androidx.nemosofts.BaseActivity;

/**
 * The player view's brightness control: holds one activity and a chosen index that starts at -1,
 * before any index 0 or above is set.
 */
public final class BrightnessControl {
    public final BaseActivity activity;
    public int selectedIndex = -1;
    public BrightnessControl(BaseActivity activity) {
        this.activity = activity;
    }
}
