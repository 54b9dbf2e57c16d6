package handlers;

import app.iptv.loader.LiveCategoryLoader;
import app.support.dispatch.ActionDispatcher;
import lantevik.welmetro.activity.SeriesActivity;

/**
 * Posted work of SeriesActivity: 0 restarts paging of the chosen category at page 1, 1 loads the
 * current page, and any other mode loads the series categories (ActionDispatcher type 18 fills
 * the list).
 */
public final class SeriesRunnable implements Runnable {

    public final int mode;
    public final SeriesActivity activity;

    public SeriesRunnable(SeriesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                activity.isRefreshing = activity.pendingRefresh = false;
                activity.pageNumber = 1;
                activity.onItemClicked();
                break;
            case 1:
                activity.loadSeries();
                break;
            default:
                new LiveCategoryLoader(activity, 3, new ActionDispatcher(activity, 18)).execute();
                break;
        }
    }
}
