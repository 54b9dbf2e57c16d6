/*
 * Handles each page of the live player's channel list and writes into the activity's shared
 * fields. onStart shows the loader only while no channels are listed. onEnd updates the list and
 * paging flags, mirrors the whole list into PlaybackState.queue, and on page 1 also stores a
 * snapshot in LiveChannelsCache. It then turns the activity's pending move or index, or the
 * auto-play request, into a selected and possibly playing channel. Each failed or first-page
 * result ends by clearing the pending state, so the next load starts fresh.
 */
package live;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cache.CachedChannels;
import cache.LiveChannelsCache;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;
import listeners.PageLoadListener;
import model.StreamItem;
import state.PlaybackState;
import utils.ListIndexUtils;

/**
 * Result of one channel page load of the live player (LiveStreamLoader or StreamCategoryLoader)
 * for the category keyed categoryId. Page 1 replaces the list, is cached for five minutes and then
 * picks and, when asked, plays a channel as the cached path of loadChannels does; later pages are
 * appended. A page shorter than the loaders' 15 rows is the last one.
 */
public final class ChannelPageListener implements PageLoadListener {

    public final ExoPlayerLiveActivity activity;
    public final boolean autoPlayFirst;
    public final String categoryId;

    public ChannelPageListener(ExoPlayerLiveActivity activity, boolean autoPlayFirst, String categoryId) {
        this.activity = activity;
        this.autoPlayFirst = autoPlayFirst;
        this.categoryId = categoryId;
    }

    @Override
    public void onStart() {
        // Later pages load behind the channels already shown, without covering them.
        activity.setLoadingVisible(activity.channels.isEmpty());
    }

    @Override
    public void onEnd(String result, ArrayList list) {
        ExoPlayerLiveActivity activity = this.activity;
        // A result arriving after the screen closes, or before the adapter exists, is dropped
        // without touching any state.
        if (activity.isFinishing() || activity.channelAdapter == null) {
            return;
        }
        activity.setLoadingVisible(false);
        activity.loading = false;
        // pageNumber is read when the result arrives and decides whether to replace the list or
        // append to it.
        boolean firstPage = activity.pageNumber == 1;
        if (!"1".equals(result)) {
            // A failed page ends paging; on page 1 the list empties behind the error text.
            activity.canLoadMore = false;
            if (firstPage) {
                activity.channels.clear();
                activity.channelAdapter.notifyDataSetChanged();
                activity.errorText.setVisibility(View.VISIBLE);
            }
            activity.resetPendingState();
            return;
        }
        activity.errorText.setVisibility(View.GONE);
        // For example, 15 rows keep paging on and 9 rows stop it. A full last page costs one more
        // request, which comes back short or empty.
        activity.canLoadMore = list.size() >= 15;
        if (firstPage) {
            activity.channels.clear();
        }
        activity.channels.addAll(list);
        activity.channelAdapter.notifyDataSetChanged();
        // The queue is rebuilt after every page, so playback navigation also reaches appended
        // channels.
        List<StreamItem> queue = PlaybackState.queue;
        queue.clear();
        queue.addAll(activity.channels);
        if (!firstPage) {
            return;
        }
        // 300000 ms is five minutes; loadChannels hands the flag back to canLoadMore.
        synchronized (LiveChannelsCache.class) {
            // The list is copied, so pages appended later do not change the cached snapshot. The
            // class lock guards the shared map.
            LiveChannelsCache.streams.put(categoryId, new CachedChannels(
                    System.currentTimeMillis() + 300000L, new ArrayList<>(activity.channels), activity.canLoadMore));
        }

        ArrayList<StreamItem> channels = activity.channels;
        boolean shouldStartPlayback = autoPlayFirst || activity.pendingMove || activity.pendingIndex >= 0;
        int pendingPlayIndex = -1;
        if (activity.pendingIndex >= 0) {
            pendingPlayIndex = ListIndexUtils.wrapIndex(channels, 1, activity.pendingIndex, 0);
        } else if (activity.pendingMove) {
            // Moving back (-1) lands on the last channel and moving forward on the first. With 40
            // channels, -1 gives 39. An empty list gives 0.
            pendingPlayIndex = activity.pendingDirection == -1 ? Math.max(channels.size() - 1, 0) : 0;
        } else if (autoPlayFirst) {
            pendingPlayIndex = activity.findLastChannelIndex();
        }
        if (shouldStartPlayback) {
            activity.playingCategoryIndex = activity.currentCategoryIndex;
            // The pending index wins, then the current selection, then 0.
            activity.playingChannelIndex = pendingPlayIndex >= 0
                    ? ListIndexUtils.wrapIndex(channels, 1, pendingPlayIndex, 0)
                    : (activity.selectedChannelIndex >= 0
                    ? ListIndexUtils.wrapIndex(channels, 1, activity.selectedChannelIndex, 0) : 0);
            activity.categoryAdapter.setFocusedPosition(activity.playingCategoryIndex);
            activity.channelAdapter.setFocusedPosition(activity.playingChannelIndex);
        }
        // With nothing selected and no channel playing in this category, the last watched channel
        // id is looked up instead.
        if (activity.selectedChannelIndex < 0 && activity.currentCategoryIndex == activity.playingCategoryIndex
                && activity.playingChannelIndex < 0) {
            activity.playingChannelIndex = activity.findChannelIndexById(activity.lastChannelId);
        }
        // Keeps the channel that is already playing highlighted instead of falling back to the
        // first row.
        if (pendingPlayIndex < 0 && activity.selectedChannelIndex < 0
                && activity.playingCategoryIndex == activity.currentCategoryIndex && activity.playingChannelIndex >= 0) {
            pendingPlayIndex = activity.playingChannelIndex;
        }
        // Worked out before the selection below changes, from the panel state and the new list.
        boolean focusChannels = activity.autoSelect && activity.channelPanelShown && !channels.isEmpty();
        if (!channels.isEmpty()) {
            if (pendingPlayIndex < 0) {
                int selectedIndex = activity.selectedChannelIndex < 0 ? 0 : activity.selectedChannelIndex;
                pendingPlayIndex = ListIndexUtils.wrapIndex(channels, 1, selectedIndex, 0);
            }
            activity.selectedChannelIndex = ListIndexUtils.wrapIndex(channels, 1, pendingPlayIndex, 0);
            activity.setSelectedChannel(activity.selectedChannelIndex, activity.channelPanelShown);
            // Without a start request, only the highlight moves and playback continues unchanged.
            if (shouldStartPlayback) {
                activity.playChannelAt(activity.currentCategoryIndex, activity.selectedChannelIndex);
                if (activity.channelPanelShown && activity.channelList != null) {
                    activity.channelList.requestFocus();
                }
            } else {
                activity.updateChannelSelection(false);
            }
        } else {
            // An empty page 1 leaves nothing selected.
            activity.selectedChannelIndex = -1;
            activity.updateChannelSelection(false);
        }
        if (activity.channelPanelShown) {
            activity.focusEpgList();
        } else {
            activity.categoryAdapter.setSelectionEnabled(false);
        }
        if (focusChannels) {
            activity.focusEpgList();
        }
        // Cleared after use, so a later page does not replay the same move or index.
        activity.resetPendingState();
        activity.updateNowPlayingInfo();
    }
}
