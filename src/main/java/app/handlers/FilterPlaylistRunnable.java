package app.handlers;

import app.iptv.loader.LiveCategoryLoader;
import actions.Action;
import lantevik.welmetro.activity.FilterPlaylistActivity;

/**
 * A generic runnable that executes actions for the FilterPlaylistActivity.
 * The specific action is determined by the 'mode' field.
 */
public final class FilterPlaylistRunnable implements Runnable {

    public final int mode;
    public final FilterPlaylistActivity activity;

    public FilterPlaylistRunnable(FilterPlaylistActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Mode 0 loads the live categories. Any other mode reapplies the current selection.
        switch (mode) {
            case 0:
                new LiveCategoryLoader(activity, 4, new Action(activity, 20)).execute();
                break;

            default:
                // selectedIndex is read when the runnable runs, not when it was posted.
                activity.selectPlaylist(activity.selectedIndex);
                break;
        }
    }
}
