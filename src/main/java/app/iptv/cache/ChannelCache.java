package app.iptv.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import model.StreamItem;
import prefs.AppPreferences;

/**
 * The health of live channels (table channel_health): failures are recorded through tracker, a
 * playback that works again clears the channel, and the entries are read once and kept until the
 * next change (lastCheckTime 0 means they must be read again).
 */
public final class ChannelCache {

    public final AppPreferences preferences;
    public final PreferenceStore preferenceStore;
    public final StreamDatabase tracker;
    public long lastCheckTime;
    public Map<String, ChannelHealth> entries;

    public ChannelCache(Context context) {
        this.preferences = new AppPreferences(context, 24);
        this.preferenceStore = new PreferenceStore(preferences.sharedPreferences);
        this.tracker = StreamDatabase.getInstance(context);
    }

    /** Entries by stream id. */
    public synchronized Map<String, ChannelHealth> getEntries() {
        if (entries == null || lastCheckTime == 0L) {
            entries = tracker.getAllChannelHealth();
            lastCheckTime = System.currentTimeMillis();
        }
        return entries;
    }

    public Map<String, ChannelHealth> getChannelMap() {
        return getEntries();
    }

    public Map<String, ChannelHealth> getStatusMap() {
        return getEntries();
    }

    /**
     * A played channel: working (true) clears its failures and unavailable mark, failing (false)
     * records an active failure, which marks it unavailable at once.
     */
    public void recordResult(StreamItem channel, boolean working) {
        if (channel == null || channel.streamId == null || channel.streamId.isEmpty()) {
            return;
        }
        if (working) {
            long now = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("status", 0);
            values.put("fail_count", 0);
            values.put("last_ok", now);
            values.put("last_checked", now);
            try {
                tracker.database.update("channel_health", values, "stream_id=?", new String[]{channel.streamId});
            } catch (Exception ignored) {
            }
        } else {
            tracker.recordFailure(channel.streamId, channel.categoryId, channel.info, false);
        }
        lastCheckTime = 0L;
    }

    /** The preferences file read for hide_unavailable_channels. */
    public static final class PreferenceStore {

        public final SharedPreferences preferences;

        public PreferenceStore(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }
}
