/*
 * Loads one page or one list of live channels for a PageLoadListener, choosing the source by mode
 * and category id. Modes 1 and 2 read database lists keyed fav_live and recent_live. Mode 3 takes
 * recent streams trimmed to 50, the _local_unavailable id pages through
 * repository.getFavoriteLiveStreams(), and any other id pages through that category's channels.
 * runTask returns "1" or "0", which onResult forwards with items, and checkExpiry calls onStart
 * first.
 */
package app.iptv.loader;

import app.core.KeyComparator;
import app.executor.TaskExecutor;
import app.iptv.cache.StreamCache;
import app.iptv.cache.StreamDatabase;

import androidx.nemosofts.BaseActivity;

import listeners.PageLoadListener;

import model.StreamItem;

import java.util.ArrayList;
import java.util.Collections;

public final class LiveStreamLoader extends TaskExecutor {

    public final StreamCache repository;
    public final StreamDatabase database;
    public final PageLoadListener listener;
    /**
     * Page size for the two paged branches; pages are numbered from 1.
     */
    public final int pageSize = 15;
    public final String categoryId;
    public final int page;
    public final int mode;
    public final ArrayList<StreamItem> items = new ArrayList<>();

    public LiveStreamLoader(BaseActivity context, int page, String categoryId, int mode, PageLoadListener listener) {
        this.listener = listener;
        this.mode = mode;
        this.categoryId = categoryId;
        this.page = page;
        this.repository = new StreamCache(context);
        this.database = StreamDatabase.getInstance(context);
    }

    @Override
    public final String runTask() {
        try {
            // Modes 1 and 2 return "1" even when the database list is empty, unlike the other
            // branches.
            if (mode == 1) {
                items.addAll(database.getLiveStreams(
                        "fav_live",
                        repository.getBooleanPref("live_order")
                ));
            } else if (mode == 2) {
                items.addAll(database.getLiveStreams(
                        "recent_live",
                        repository.getBooleanPref("live_order")
                ));
            } else if (mode == 3) {
                // An empty recent list returns "0"; otherwise sortByRecent fills items.
                ArrayList<StreamItem> channels = new ArrayList<>(repository.getRecentStreams());
                if (channels.isEmpty()) {
                    return "0";
                }
                sortByRecent(channels);
            } else if ("_local_unavailable".equals(categoryId)) {
                ArrayList<StreamItem> allChannels = new ArrayList<>(repository.getFavoriteLiveStreams());
                if (allChannels.isEmpty()) {
                    return "0";
                }
                // The live_order preference reverses the whole list before slicing, so page 1 then
                // starts from the other end.
                if (Boolean.TRUE.equals(repository.getBooleanPref("live_order"))) {
                    Collections.reverse(allChannels);
                }
                if (!allChannels.isEmpty()) {
                    // Example: page 2 of 20 channels gives start 15 and end min(30, 20) = 20, so
                    // five channels. A page past the end adds nothing yet still returns "1". A
                    // page below 1 gives a negative start, and the resulting exception ends in
                    // "0".
                    int startIndex = (page - 1) * pageSize;
                    int endIndex = Math.min(startIndex + pageSize, allChannels.size());
                    for (int i = startIndex; i < endIndex; i++) {
                        items.add(allChannels.get(i));
                    }
                }
            } else {
                ArrayList<StreamItem> allChannels = new ArrayList<>(repository.getLiveChannelsByCategory(categoryId));
                if (allChannels.isEmpty()) {
                    return "0";
                }
                if (Boolean.TRUE.equals(repository.getBooleanPref("live_order"))) {
                    Collections.reverse(allChannels);
                }
                if (!allChannels.isEmpty()) {
                    int startIndex = (page - 1) * pageSize;
                    int endIndex = Math.min(startIndex + pageSize, allChannels.size());
                    for (int i = startIndex; i < endIndex; i++) {
                        items.add(allChannels.get(i));
                    }
                }
            }
            return "1";
        } catch (Exception ignored) {}
        return "0";
    }

    @Override
    public final void onResult(Object o) {
        listener.onEnd((String) o, items);
    }

    @Override
    public final void checkExpiry() {
        listener.onStart();
        super.checkExpiry();
    }

    // Keeps at most the first 50 channels after sorting.
    public final void sortByRecent(ArrayList<StreamItem> channels) {
        // Sorting with KeyComparator(17) and then reversing puts the list in descending order of
        // that comparator before any channels are kept.
        Collections.sort(channels, new KeyComparator(17));
        Collections.reverse(channels);
        for (int i = 0; i < channels.size(); i++) {
            items.add(channels.get(i));
            // Breaking after index 49 caps items at 50; shorter lists are copied whole.
            if (i == 49) {
                break;
            }
        }
        // live_order reverses only the kept channels, so it cannot bring back any that were cut
        // off.
        if (Boolean.TRUE.equals(repository.getBooleanPref("live_order")) && !items.isEmpty()) {
            Collections.reverse(items);
        }
    }
}
