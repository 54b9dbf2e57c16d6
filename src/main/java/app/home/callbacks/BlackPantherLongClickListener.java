/*
 * Lets a long press on the live TV, movies or series tile of BlackPantherActivity offer a reload
 * through a refresh dialog, but only for a section whose saved date shows it was loaded before;
 * otherwise the press does nothing.
 */
package app.home.callbacks;

import android.view.View;

import dialogs.DialogHelper;
import lantevik.welmetro.activity.ui.BlackPantherActivity;

public final class BlackPantherLongClickListener implements View.OnLongClickListener {
    private final BlackPantherActivity activity;
    private final int action;

    public BlackPantherLongClickListener(BlackPantherActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        BlackPantherActivity activity = this.activity;
        // Codes 0 and 1 pick live TV and movies, and any other code picks series; callback codes
        // 5, 7 and 3 lead onConfirm to fetchLiveTv, fetchMovies by its default branch, and
        // fetchSeries.
        switch (action) {
            case 0:
                if (!activity.streamCache.getDate("date_tv").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_tv", new BlackPantherCallback(activity, 5));
                }
                break;
            case 1:
                if (!activity.streamCache.getDate("date_movies").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_movies", new BlackPantherCallback(activity, 7));
                }
                break;
            default:
                if (!activity.streamCache.getDate("date_series").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_series", new BlackPantherCallback(activity, 3));
                }
                break;
        }
        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }
}
