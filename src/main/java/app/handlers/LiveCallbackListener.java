/*
 * Feeds the results of two asynchronous loads into the live player activity. With mode 0 it fills
 * the now and next guide fields for the playing stream. With any other mode it rebuilds the
 * category list, picks a category, and then either reloads channels or restores the queued
 * streams. onStart runs first to clear the guide fields or show the loading indicator, and onEnd
 * receives the list. The guide path indexes PlaybackState.queue at queueIndex on both of its
 * branches, so the queue needs a valid entry at that index whenever a guide load finishes.
 */
package app.handlers;

import android.text.TextUtils;
import android.view.View;

import androidx.nemosofts.utils.EncrypterUtils;

import java.util.ArrayList;

import app.callback.EpgLoadListener;
import listeners.ItemsLoadListener;
import cache.LiveChannelsCache;
import model.CategoryItem;
import model.EpgItem;
import model.StreamItem;
import state.PlaybackState;
import utils.ListIndexUtils;
import lantevik.welmetro.R;
import lantevik.welmetro.activity.ExoPlayerLiveActivity;

public final class LiveCallbackListener implements EpgLoadListener, ItemsLoadListener {

    public final ExoPlayerLiveActivity activity;
    public final int mode;   // 0 = EPG, 1 = categories

    public LiveCallbackListener(ExoPlayerLiveActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * The list holds EpgItem entries in guide mode and CategoryItem entries in category mode.
     * success is checked only in category mode, where "1" with a non-empty list counts as loaded.
     */
    @Override
    public void onEnd(String success, ArrayList epgList) {
        if (mode == 0) {
            if (!activity.isFinishing() && !epgList.isEmpty()) {
                // Only the first two entries are used: index 0 is the current programme, and index
                // 1, when present, is the next one.
                activity.currentProgram = EncrypterUtils.decodeBase64(((EpgItem) epgList.get(0)).title);
                String startString = ((EpgItem) epgList.get(0)).start;
                // Start and end stay 0 when the text is empty or is not a whole number. For
                // example, "5400" parses to 5400, but "12:30" leaves 0.
                long parsedStart = 0;
                try {
                    if (!TextUtils.isEmpty(startString)) {
                        parsedStart = Long.parseLong(startString);
                    }
                } catch (NumberFormatException ignored) {
                }
                activity.programStartMs = parsedStart;

                String endString = ((EpgItem) epgList.get(0)).end;
                long parsedEnd = 0;
                try {
                    if (!TextUtils.isEmpty(endString)) {
                        parsedEnd = Long.parseLong(endString);
                    }
                } catch (NumberFormatException ignored) {
                }
                activity.programEndMs = parsedEnd;

                if (epgList.size() > 1) {
                    activity.nextProgram = EncrypterUtils.decodeBase64(((EpgItem) epgList.get(1)).title);
                } else {
                    activity.nextProgram = "";
                }
                activity.updateProgressInfo();
                activity.updateNowPlayingInfo();
                // The current title is cached against the playing stream's id. When the activity
                // is finishing or the list is empty, an empty title is cached for that stream
                // instead.
                ExoPlayerLiveActivity.updateEpgCache(activity, ((StreamItem) PlaybackState.queue.get(PlaybackState.queueIndex)).streamId, activity.currentProgram);
            } else {
                ExoPlayerLiveActivity.updateEpgCache(activity, ((StreamItem) PlaybackState.queue.get(PlaybackState.queueIndex)).streamId, "");
            }
        } else {
            // Category mode does nothing once the activity is finishing or before the category
            // adapter exists, and in that case the loading indicator is not hidden.
            if (activity.isFinishing() || activity.categoryAdapter == null) {
                return;
            }
            activity.setLoadingVisible(false);
            // Categories are cleared before the success check, so a failed load leaves an empty
            // list behind the error text.
            activity.categories.clear();
            if ("1".equals(success) && !epgList.isEmpty()) {
                // Non-playlist pages get three fixed entries with ids 01, 02 and 03 ahead of the
                // loaded ones, which shifts every loaded category down by three positions.
                if (!activity.pageType.equals("playlist")) {
                    activity.categories.add(new CategoryItem("01", activity.getString(R.string.all_channel)));
                    activity.categories.add(new CategoryItem("02", activity.getString(R.string.fav_channel)));
                    activity.categories.add(new CategoryItem("03", activity.getString(R.string.recently_watched)));
                }
                activity.categories.addAll(epgList);
                activity.categoryAdapter.notifyDataSetChanged();
                try {
                    // The cache stores a new list built from the one the adapter shows, and any
                    // exception while caching is ignored so selection still proceeds.
                    ArrayList categories = activity.categories;
                    // Cache a copy of the categories for five minutes
                    synchronized (LiveChannelsCache.class) {
                        LiveChannelsCache.categories = new ArrayList<>(categories);
                        LiveChannelsCache.categoriesExpiresAt = System.currentTimeMillis() + 300000L;
                    }
                } catch (Exception ignored) {
                }
                ArrayList cachedStreams = PlaybackState.queue;
                // Cached streams are reused only when there are some and restoredFromPrefs is false.
                boolean cached = !cachedStreams.isEmpty() && !activity.restoredFromPrefs;
                // The category is chosen in priority order: first findCurrentCategoryIndex, then
                // findChannelIndex with the last category id and name, then the default index. A
                // negative result falls back to the default again before ListIndexUtils.clamp
                // runs. For example, -1, 4 and 0 give index 4.
                int fallbackIndex = activity.findDefaultCategoryIndex();
                int channelIdInCategory = activity.findCurrentCategoryIndex();
                int channelFromCategoryId = activity.findChannelIndex(
                        activity.lastCategoryId,
                        activity.lastCategoryName);
                activity.currentCategoryIndex = channelIdInCategory >= 0
                        ? channelIdInCategory
                        : channelFromCategoryId >= 0
                        ? channelFromCategoryId
                        : fallbackIndex;
                activity.currentCategoryIndex = activity.currentCategoryIndex >= 0
                        ? activity.currentCategoryIndex
                        : fallbackIndex;
                activity.currentCategoryIndex = ListIndexUtils.clamp(
                        activity.categories,
                        1,
                        activity.currentCategoryIndex,
                        0);
                activity.currentCategory = (CategoryItem) activity.categories.get(activity.currentCategoryIndex);
                // Category highlighting is turned off, then the selection and title are refreshed,
                // and autoSelect copies whether the channel panel is showing.
                activity.categoryAdapter.setSelectionEnabled(false);
                activity.updateCategorySelection();
                activity.updateTitle();
                activity.autoSelect = activity.channelPanelShown;
                // A fresh loadChannels call happens while restoring or when the queue cannot be
                // reused. Otherwise the queued streams are copied straight into the channel list.
                if (activity.restoring || !cached) {
                    activity.selectedChannelIndex = -1;
                    activity.selectedChannelIndex = -1;
                    activity.resetPlaybackState();
                    activity.loadChannels(true);
                } else {
                    String restoreStreamId = null;
                    // restoredFromPrefs is cleared so a later category load can reuse the queue.
                    activity.restoredFromPrefs = false;
                    activity.channels.clear();
                    activity.channels.addAll(cachedStreams);
                    if (!cachedStreams.isEmpty()) {
                        // The queue index is bounded to the queue before its stream id is taken.
                        // For example, index 7 with 5 streams picks index 4, and that id goes to
                        // refreshChannelAvailability.
                        int streamIndex = Math.max(
                                0,
                                Math.min(
                                        PlaybackState.queueIndex,
                                        cachedStreams.size() - 1));
                        restoreStreamId = ((StreamItem) cachedStreams.get(streamIndex)).streamId;
                    }
                    activity.refreshChannelAvailability(restoreStreamId, true);
                    activity.updateUnavailableChannels();
                    activity.selectedChannelIndex = ListIndexUtils.clamp(
                            activity.channels,
                            1,
                            PlaybackState.queueIndex,
                            0);
                    // The index is then passed through wrapChannelIndex with direction 1, the same
                    // call LiveKeyListener makes for a Down press, before updateChannelSelection
                    // shows it.
                    activity.selectedChannelIndex = activity.wrapChannelIndex(activity.selectedChannelIndex, 1);
                    activity.updateChannelSelection(false);
                    if (activity.channelPanelShown) {
                        activity.focusEpgList();
                    }
                }
            } else {
                // On failure, only the error text is shown, and the adapter is told its now-empty
                // list changed.
                activity.errorText.setVisibility(View.VISIBLE);
                activity.categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart() {
        // Guide mode blanks both titles and both times before the request, so the progress display
        // shows nothing until onEnd fills them.
        if (mode == 0) {
            activity.currentProgram = "";
            activity.nextProgram = "";
            activity.programStartMs = 0L;
            activity.programEndMs = 0L;
            activity.updateProgressInfo();
        } else {
            activity.setLoadingVisible(true);
        }
    }
}
