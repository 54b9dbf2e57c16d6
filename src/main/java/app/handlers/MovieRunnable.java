/*
 * Deferred actions for the movie screen, chosen by mode: mode 0 restarts paging for the selected
 * category, mode 1 calls fetchStreams, mode 2 focuses the category list after MovieLoadCallback
 * installs its adapter, and any other mode starts the category load that MovieLoadCallback mode 0
 * handles.
 */
package app.handlers;

import app.iptv.loader.LiveCategoryLoader;

import lantevik.welmetro.activity.MovieActivity;

public final class MovieRunnable implements Runnable {

    public final int mode;
    public final MovieActivity activity;

    public MovieRunnable(MovieActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The flags are reset before playSelected; otherwise a needsReload left TRUE by
                // the previous category would make MovieLoadCallback drop every new page.
                activity.isLoading = activity.needsReload = false;
                activity.page = 1;
                activity.playSelected();
                break;
            case 1:
                int defaultMode = MovieActivity.defaultMode;
                activity.fetchStreams();
                break;
            case 2:
                activity.categoryRecycler.requestFocus();
                break;
            default:
                new LiveCategoryLoader(
                        activity,
                        activity.pageType.equals("playlist") ? 5 : 2,
                        new MovieLoadCallback(activity, 0)
                ).execute();
                break;
        }
    }
}
