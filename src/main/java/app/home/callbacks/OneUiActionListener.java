/*
 * Confirmation callback for the one-UI screen that turns a mode number into a reload. Modes 0, 2
 * and 5 call loadTvData, 1 and 3 call loadSeriesData, and 4 and every other value call
 * loadMovieData. OneUiClickListener and OneUiLongClickListener create it with the mode that
 * matches the date key being confirmed.
 */
package app.home.callbacks;

import dialog.ConfirmCallback;
import lantevik.welmetro.activity.ui.OneUIActivity;

public final class OneUiActionListener implements ConfirmCallback {

    public final int mode;
    public final OneUIActivity activity;

    public OneUiActionListener(OneUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        switch (mode) {
            case 0:
                activity.loadTvData();
                break;
            case 1:
                activity.loadSeriesData();
                break;
            case 2:
                activity.loadTvData();
                break;
            case 3:
                activity.loadSeriesData();
                break;
            case 4:
                activity.loadMovieData();
                break;
            case 5:
                activity.loadTvData();
                break;
            default:
                activity.loadMovieData();
                break;
        }
    }
}
