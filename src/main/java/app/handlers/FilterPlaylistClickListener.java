package app.handlers;

import android.view.View;

import dialogs.DialogHelper;
import lantevik.welmetro.activity.FilterPlaylistActivity;

/**
 * A generic click listener for FilterPlaylistActivity.
 * The specific action is determined by the 'mode' field passed during construction.
 */
public final class FilterPlaylistClickListener implements View.OnClickListener {

    public final int mode;
    public final FilterPlaylistActivity activity;

    public FilterPlaylistClickListener(FilterPlaylistActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 closes the activity. Any other mode opens a dialog whose callback is built with
        // mode 1.
        switch (mode) {
            case 0:
                activity.finish();
                break;

            default:
                // A reload from this dialog reaches FilterPlaylistCallback.onReload, which
                // reselects the current item.
                DialogHelper.showTypedDialog(activity, 1, new FilterPlaylistCallback(activity, 1));
                break;
        }
    }
}
