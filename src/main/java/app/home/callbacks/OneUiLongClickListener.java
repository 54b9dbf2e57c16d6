/*
 * Handles long presses on the one-UI refresh tiles, where mode 0 is TV, 1 is movies and any other
 * value is series. When the list's date key is set, it asks for confirmation with an
 * OneUiActionListener whose mode reloads that same list (2, 6 and 1). With an empty key it does
 * nothing.
 */
package app.home.callbacks;

import android.view.View;

import dialogs.DialogHelper;
import lantevik.welmetro.activity.ui.OneUIActivity;

public final class OneUiLongClickListener implements View.OnLongClickListener {

    public final int mode;
    public final OneUIActivity activity;

    public OneUiLongClickListener(OneUIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                if (!activity.streamCache.getDate("date_tv").isEmpty()) {
                    DialogHelper.showConfirm(activity, "date_tv", new OneUiActionListener(activity, 2));
                }
                // Returning false on every path leaves the event unconsumed.
                return false;
            case 1:
                if (!activity.streamCache.getDate("date_movies").isEmpty()) {
                    DialogHelper.showConfirm(activity, "date_movies", new OneUiActionListener(activity, 6));
                }
                return false;
            default:
                if (!activity.streamCache.getDate("date_series").isEmpty()) {
                    DialogHelper.showConfirm(activity, "date_series", new OneUiActionListener(activity, 1));
                }
                return false;
        }
    }
}
