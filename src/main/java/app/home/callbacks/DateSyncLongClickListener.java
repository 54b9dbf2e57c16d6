/*
 * Handles a long press on one of GlossyActivity's home sections. When that section already has a
 * stored sync date, it opens the refresh dialog with a TrackRowHolder as the callback; otherwise
 * the press does nothing.
 */
package app.home.callbacks;

import android.view.View;

import dialogs.DialogHelper;
import lantevik.welmetro.activity.ui.GlossyActivity;
import events.TrackRowHolder;

public final class DateSyncLongClickListener implements View.OnLongClickListener {

    public final GlossyActivity activity;
    public final int kind;

    public DateSyncLongClickListener(GlossyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {

        // Kind 0 pairs date_tv with TrackRowHolder kind 6, kind 1 pairs date_movies with kind 5,
        // and any other kind pairs date_series with kind 4. Every branch returns false, so the
        // long press is left unconsumed.
        switch (kind) {
            case 0: {
                GlossyActivity activity = this.activity;
                if (!activity.streamCache.getDate("date_tv").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_tv", new TrackRowHolder(activity, 6));
                }
                return false;
            }
            case 1: {
                GlossyActivity activity = this.activity;
                if (!activity.streamCache.getDate("date_movies").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_movies", new TrackRowHolder(activity, 5));
                }
                return false;
            }
            default: {
                GlossyActivity activity = this.activity;
                if (!activity.streamCache.getDate("date_series").isEmpty()) {
                    DialogHelper.showRefreshDialog(activity, "date_series", new TrackRowHolder(activity, 4));
                }
                return false;
            }
        }
    }
}
