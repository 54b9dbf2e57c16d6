package live;

import androidx.recyclerview.widget.RecyclerView;

import app.handlers.LiveViewRunnable;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;

/**
 * Scrolling in the live player's panel counts as use and restarts its hide timer. On the channel
 * list (mode 1) scrolling down also checks whether the next page is due.
 */
public final class LiveScrollListener extends RecyclerView.OnScrollListener {

    public final ExoPlayerLiveActivity activity;
    public final int mode;

    public LiveScrollListener(ExoPlayerLiveActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (activity.channelPanelShown) {
            activity.resetHideTimer();
        }
        if (mode == 1 && dy > 0 && !activity.loading && activity.canLoadMore) {
            recyclerView.post(new LiveViewRunnable(activity, 1));
        }
    }
}
