/*
 * Turns a long press on a home section into an offer to refresh that section, but only after the
 * section has been synced once. The kind picks the section: 0 is live TV, 1 is movies, and
 * anything else is series. Each kind pairs a stored date key with a HomeActionCallback whose
 * confirm action reloads the same section.
 */
package app.home.callbacks;

import android.view.View;

import dialogs.DialogHelper;
import lantevik.welmetro.activity.ui.HalloweenActivity;

public final class DateRefreshLongClickListener implements View.OnLongClickListener {

    public final HalloweenActivity activity;
    public final int kind;

    public DateRefreshLongClickListener(HalloweenActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {

        switch (kind) {
            case 0: {
                HalloweenActivity activity = this.activity;
                // An empty stored date means the section was never synced, so the long press does
                // nothing. HomeActionCallback kind 2 calls loadLiveTv on confirm, kind 3 below
                // calls loadMovies and kind 6 calls loadSeries.
                if (!activity.streamCache.getDate("date_tv").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_tv", new HomeActionCallback(activity, 2));
                }
                // Every branch returns false, so the long press is left unconsumed and the view's
                // normal click handling can still follow it.
                return false;
            }
            case 1: {
                HalloweenActivity activity = this.activity;
                if (!activity.streamCache.getDate("date_movies").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_movies", new HomeActionCallback(activity, 3));
                }
                return false;
            }
            default: {
                HalloweenActivity activity = this.activity;
                if (!activity.streamCache.getDate("date_series").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_series", new HomeActionCallback(activity, 6));
                }
            }
        }
        return false;
    }
}
