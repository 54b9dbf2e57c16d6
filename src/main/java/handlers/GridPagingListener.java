package handlers;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.welmetro.listener.DispatchRunnable;
import lantevik.welmetro.activity.FilterActivity;
import lantevik.welmetro.activity.FilterPlaylistActivity;
import lantevik.welmetro.activity.MovieActivity;
import lantevik.welmetro.activity.SeriesActivity;

/**
 * Paging of a grid: once the last visible item is within one row of the end, the next page of
 * host is asked for. kind says which screen host is: 0 FilterActivity and 1 FilterPlaylistActivity
 * (loaded through DispatchRunnable 28 and 29, which read host back), 2 MovieActivity, 3 and others
 * SeriesActivity. A page is asked for only while the screen has more pages and none is loading.
 */
public class GridPagingListener extends RecyclerView.OnScrollListener {

    public final Object host;
    public final GridLayoutManager layoutManager;
    public final int kind;

    public GridPagingListener(Object host, GridLayoutManager layoutManager, int kind) {
        this.host = host;
        this.layoutManager = layoutManager;
        this.kind = kind;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        if (total > 0 && layoutManager.findLastVisibleItemPosition() + layoutManager.getSpanCount() >= total) {
            loadMore();
        }
    }

    public void loadMore() {
        switch (kind) {
            case 0: {
                FilterActivity activity = (FilterActivity) host;
                if (Boolean.FALSE.equals(activity.isOver) && Boolean.FALSE.equals(activity.selectionPending)) {
                    activity.selectionPending = Boolean.TRUE;
                    new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, 28));
                }
                break;
            }
            case 1: {
                FilterPlaylistActivity activity = (FilterPlaylistActivity) host;
                if (Boolean.FALSE.equals(activity.isOver) && Boolean.FALSE.equals(activity.selectionPending)) {
                    activity.selectionPending = Boolean.TRUE;
                    new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, 29));
                }
                break;
            }
            case 2: {
                MovieActivity activity = (MovieActivity) host;
                if (Boolean.FALSE.equals(activity.needsReload) && Boolean.FALSE.equals(activity.isLoading)) {
                    activity.isLoading = Boolean.TRUE;
                    activity.fetchStreams();
                }
                break;
            }
            default: {
                SeriesActivity activity = (SeriesActivity) host;
                if (Boolean.FALSE.equals(activity.pendingRefresh) && Boolean.FALSE.equals(activity.isRefreshing)) {
                    activity.isRefreshing = Boolean.TRUE;
                    activity.loadSeries();
                }
                break;
            }
        }
    }
}
