/*
 * Picks a stream extension for a media id and turns it into a playable result. getPlaybackFormats
 * builds an ordered, deduplicated list from the caller's preferred format plus the live order from
 * getLiveFormats. getLiveFormats reparses the "allowed_output_formats" preference only when its
 * raw string changes, and keeps the parsed list under lock. resolveStream asks indexOfPreferred
 * for a per-id index, which checks a memoized index map, in-memory overrides and per-id saved
 * preferences in that order. It then passes the chosen extension, with a leading dot, to a
 * UrlResolver. getInstance creates one shared instance lazily with double-checked locking.
 */
package app.player.ui;

import prefs.AppPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.nemosofts.BaseActivity;
import androidx.work.impl.WorkDatabase;

import app.executor.AppHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;
import work.ConfigSource;
import stream.PlaybackResult;
import work.TaskTracker;

import cache.ObjectCache;

public final class MediaFormatResolver {
    /**
     * Volatile so the unlocked null check in getInstance sees an instance that is fully
     * constructed when another thread publishes it.
     */
    public static volatile MediaFormatResolver instance;

    // Per-id preferred live format overrides
    public final Object liveFormats;
    public final Object vodFormats;

    // Per-id resolved format index
    public final Object indexCache;
    // Per-id preferred VOD format overrides
    public final Object formatOverrides;

    public Object formats;

    public final Object preferences;
    public Serializable lastAllowedFormats;
    public final Object lock;

    public MediaFormatResolver(BaseActivity activity) {
        this.vodFormats = new ConcurrentHashMap<>();
        this.liveFormats = new ConcurrentHashMap<>();
        this.indexCache = new ConcurrentHashMap<>();
        this.formatOverrides = new ConcurrentHashMap<>();
        this.lock = new Object();
        // Null never equals a stored string, so the first getLiveFormats call always parses, even
        // when the preference is empty.
        this.lastAllowedFormats = null;
        // Replaced by a mutable list on that first parse, before moveToFront ever reorders it.
        this.formats = Collections.emptyList();
        this.preferences = new AppPreferences(activity.getApplicationContext(), 24);
    }

    /**
     * The activity is used only by the call that creates the instance; later calls ignore it.
     */
    public static MediaFormatResolver getInstance(BaseActivity activity) {
        if (instance == null) {
            synchronized (MediaFormatResolver.class) {
                if (instance == null) {
                    instance = new MediaFormatResolver(activity);
                }
            }
        }
        return instance;
    }

    /* ===================== NORMALIZATION ===================== */

    public static String normalizeFormat(String format) {
        // Null or empty input gives "", so callers test for "no format" with TextUtils.isEmpty.
        // Dots are removed before trimming and lowercasing, so " .M3U8 " becomes "m3u8".
        if (TextUtils.isEmpty(format)) return "";
        return format.replace(".", "").trim().toLowerCase(Locale.US);
    }

    public static void moveToFront(String normalized, List<String> list) {
        if (!TextUtils.isEmpty(normalized)) {
            int idx = list.indexOf(normalized);
            // An index of 0 (already first) or -1 (absent) leaves the list unchanged; the list
            // must be mutable. Example: ["m3u8","ts","rtmp"] with "rtmp" becomes
            // ["rtmp","m3u8","ts"].
            if (idx > 0) {
                list.remove(idx);
                list.add(0, normalized);
            }
        }
    }

    /* ===================== DEFAULT FORMATS ===================== */

    public static ArrayList<String> defaultFormats() {
        return new ArrayList<>(Arrays.asList(
                normalizeFormat(".m3u8"),
                normalizeFormat(".ts"),
                normalizeFormat("rtmp")
        ));
    }

    /* ===================== PUBLIC API ===================== */

    public List<String> getPlaybackFormats(String preferredFormat) {
        // Insertion order is kept and duplicates are dropped, so the caller's preferred format
        // stays ahead of its copy in the live order.
        LinkedHashSet<String> ordered = new LinkedHashSet<>();

        String normalizedPreferred = normalizeFormat(preferredFormat);
        if (!TextUtils.isEmpty(normalizedPreferred)) {
            ordered.add(normalizedPreferred);
        }

        List<String> liveOrder = getLiveFormats();
        for (String format : liveOrder) {
            String normalized = normalizeFormat(format);
            if (!TextUtils.isEmpty(normalized)) ordered.add(normalized);
        }

        // An empty list makes resolveStream return null.
        if (ordered.isEmpty()) return Collections.emptyList();

        List<String> result = new ArrayList<>(ordered);
        SharedPreferences prefs = (SharedPreferences) ((AppPreferences) preferences).sharedPreferences;
        String globalVod = normalizeFormat(prefs.getString("preferred_vod_global_format", ""));
        // The global VOD preference ends up ahead of even the caller's preferred format. Example:
        // preferred "ts" with live ["m3u8","ts","rtmp"] gives ["ts","m3u8","rtmp"]; a global VOD
        // format of "rtmp" then gives ["rtmp","ts","m3u8"].
        moveToFront(globalVod, result);
        return result;
    }

    @SuppressWarnings("unchecked")
    public List<String> getLiveFormats() {
        // Guards lastAllowedFormats and formats, so a reparse and the in-place reorder below never
        // interleave across threads.
        synchronized (lock) {
            SharedPreferences prefs = (SharedPreferences) ((AppPreferences) preferences).sharedPreferences;
            String allowed = prefs.getString("allowed_output_formats", "");
            if (!Objects.equals(allowed, (String) lastAllowedFormats)) {
                lastAllowedFormats = allowed;
                formats = parseAllowedFormats(allowed);
            }

            String global = normalizeFormat(prefs.getString("preferred_live_global_format", ""));
            // Runs on every call, so a changed live global preference takes effect without waiting
            // for the allowed-formats string to change.
            moveToFront(global, (List<String>) formats);

            // Callers receive a copy, so a later reorder never changes a list they are reading.
            return new ArrayList<>((List<String>) formats);
        }
    }

    @SuppressWarnings("unchecked")
    public PlaybackResult resolveStream(String id, String preferredFormat, boolean isSeriesEpisode, UrlResolver urlResolver) {

        List<String> playbackFormats = getPlaybackFormats(preferredFormat);
        if (playbackFormats.isEmpty()) return null;

        // isLive is false, so saved preferences are read from the "preferred_vod_format_" keys.
        int extIndex = indexOfPreferred(
                id,
                isSeriesEpisode,
                (ConcurrentHashMap<String, Integer>) indexCache,
                (ConcurrentHashMap<String, String>) formatOverrides,
                playbackFormats,
                false
        );

        // The memoized index may have been computed against an earlier, longer list, so it can
        // fall outside the current one.
        if (extIndex >= playbackFormats.size()) return null;

        String ext = playbackFormats.get(extIndex);

        // Normalized formats carry no dot, so one is prefixed: "m3u8" becomes ".m3u8".
        ext = TextUtils.isEmpty(ext) ? "" : (ext.startsWith(".") ? ext : "." + ext);

        String url = urlResolver.resolveUrl(ext);

        // A null or empty URL falls through to the null return below.
        if (!TextUtils.isEmpty(url)) return new PlaybackResult(
                20,
                Uri.parse(url),
                ext
        );

        Random random = AppHelper.random;
        return null;
    }

    /* ===================== INTERNAL HELPERS ===================== */

    public ArrayList<String> parseAllowedFormats(String input) {
        // An empty preference yields just the defaults.
        if (TextUtils.isEmpty(input)) return defaultFormats();

        LinkedHashSet<String> ordered = new LinkedHashSet<>();
        try {
            // The input is read as a JSON array first, such as ["ts","m3u8"]. Input that is not
            // JSON is split on commas instead: "ts, .M3U8" gives ts then m3u8. In either case,
            // defaults missing from the list are appended afterwards, giving ["ts","m3u8","rtmp"].
            JSONArray arr = new JSONArray(input);
            for (int i = 0; i < arr.length(); i++) {
                String normalized = normalizeFormat(arr.optString(i));
                if (!TextUtils.isEmpty(normalized)) ordered.add(normalized);
            }
        } catch (JSONException ignored) {
            // fallback comma separated
            String[] parts = input.split(",");
            for (String p : parts) {
                String normalized = normalizeFormat(p);
                if (!TextUtils.isEmpty(normalized)) ordered.add(normalized);
            }
        }

        // merge defaults without replacing the configured order
        if (ordered.isEmpty()) {
            ordered.addAll(defaultFormats());
        } else {
            for (String fallback : defaultFormats()) {
                if (!ordered.contains(fallback)) ordered.add(fallback);
            }
        }

        ArrayList<String> result = new ArrayList<>(ordered);
        SharedPreferences prefs = (SharedPreferences) ((AppPreferences) preferences).sharedPreferences;
        // The live global preference is applied here at parse time and again on each
        // getLiveFormats call.
        String globalLive = normalizeFormat(prefs.getString("preferred_live_global_format", ""));
        moveToFront(globalLive, result);

        return result;
    }

    @SuppressWarnings("unchecked")
    public int indexOfPreferred(String id, boolean isSeries, ConcurrentHashMap<String, Integer> cache, ConcurrentHashMap<String, String> overrides, List<String> formats, boolean isLive) {

        // For non-series ids a memoized index is returned without rereading overrides, so a later
        // preference change is not seen while the entry stays. Series episodes skip this and
        // recompute every time.
        if (!isSeries && cache.containsKey(id)) return cache.get(id);

        String preferred = overrides.get(id);

        // The in-memory override wins; otherwise the saved per-id preference is read. A found
        // value is kept in the liveFormats or formatOverrides field, whichever matches isLive.
        if (TextUtils.isEmpty(preferred)) {
            SharedPreferences prefs = (SharedPreferences) ((AppPreferences) preferences).sharedPreferences;
            String saved = "";
            if (isLive) {
                if (id != null) {
                    saved = prefs.getString("preferred_live_format_".concat(id), "");
                }
            } else {
                if (id != null) {
                    saved = prefs.getString("preferred_vod_format_".concat(id), "");
                }
            }
            preferred = normalizeFormat(saved);
            if (!TextUtils.isEmpty(preferred)) {
                if (isLive) ((ConcurrentHashMap<String, String>) liveFormats).put(id, preferred);
                else ((ConcurrentHashMap<String, String>) formatOverrides).put(id, preferred);
            }
        }

        // An unknown or empty preference falls back to index 0. Example: for ["rtmp","m3u8","ts"],
        // "ts" gives 2 and "mp4" gives 0.
        int idx = preferred != null ? formats.indexOf(preferred) : -1;
        if (idx < 0) idx = 0;

        // Series lookups also overwrite the memoized entry, which non-series lookups for the same
        // id will then return.
        cache.put(id, idx);
        return idx;
    }

    public MediaFormatResolver(Context context, androidx.work.Configuration workSettings, TaskTracker taskTracker, TaskExecutor taskExecutor, WorkDatabase workDatabase, ConfigSource configSource, ArrayList values) {
        formats = new ObjectCache();
        preferences = context.getApplicationContext();
        this.liveFormats = taskTracker;
        this.vodFormats = taskExecutor;
        this.indexCache = workSettings;
        this.formatOverrides = workDatabase;
        lock = configSource;
        this.lastAllowedFormats = values;
    }
}
