/*
 * Loads one IPTV catalogue from a player_api.php endpoint and stores it in StreamCache; mode picks
 * live channels (0), movies (1) or series (any other value). checkExpiry wipes the stored data for
 * that mode and calls callback.onStart before handing off to the base executor. runTask fetches
 * categories and then streams through the request methods, which try AppHelper.request first and
 * fall back to a direct GET. For live channels it filters categories by a saved prefix list and
 * drops blocklisted channel names before storing. runTask records a human-readable reason in
 * message, and onResult passes that message to callback.onEnd along with the result.
 */
package app.iptv.loader;

import prefs.AppPreferences;

import android.content.SharedPreferences;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.PlayerAPI;

import app.executor.HttpsTrustManager;
import app.executor.AppHelper;
import app.executor.TaskExecutor;
import app.iptv.cache.StreamCache;
import interfaces.ResultCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads and caches IPTV content from the server.
 *
 * <p>The {@code mode} selects what is loaded: live channels (0), movies (1)
 * or series (any other value).</p>
 */
public final class ContentLoader extends TaskExecutor {

    /**
     * Target for all stored output: its preferences hold the JSON strings and counts, and its db
     * holds the movie table.
     */
    public final StreamCache cache;
    /**
     * Source of the API URL, credentials and the live filter and blocklist settings read from its
     * sharedPreferences.
     */
    public final AppPreferences server;
    public final ResultCallback callback;
    public final int mode;
    /**
     * Shared between runTask, which sets it, and onResult, which forwards it; it holds its last
     * value until runTask overwrites it.
     */
    public String message = "";

    public ContentLoader(BaseActivity context, ResultCallback callback, int mode) {
        this.mode = mode;
        // Every branch builds the same callback, cache and preferences objects, so mode only
        // changes behaviour in the later methods.
        switch (mode) {
            case 1:
                this.callback = callback;
                cache = new StreamCache(context);
                server = new AppPreferences(context, 24);
                break;
            case 2:
                this.callback = callback;
                cache = new StreamCache(context);
                server = new AppPreferences(context, 24);
                break;
            default:
                this.callback = callback;
                cache = new StreamCache(context);
                server = new AppPreferences(context, 24);
                break;
        }
    }

    @Override
    public final void checkExpiry() {
        // Clears the count to 0 and the JSON strings to null for the selected mode, so a failed
        // reload leaves nothing stale behind; movies also clear their table and detail cache,
        // series their detail cache.
        switch (mode) {
            case 0: {
                try {
                    cache.preferences.edit().putInt("live_size_all", 0).putString("json_live", null)
                            .putString("json_live_cat", null).apply();
                } catch (Exception ignored) {
                    Random random = AppHelper.random;
                }
                callback.onStart();
                super.checkExpiry();
                return;
            }
            case 1: {
                try {
                    cache.preferences.edit().putInt("movie_size_all", 0).putString("json_movie", null)
                            .putString("json_movie_cat", null).apply();
                    cache.db.clearMovies();
                    cache.clearMovieDetailCache();
                } catch (Exception ignored) {
                    Random random = AppHelper.random;
                }
                callback.onStart();
                super.checkExpiry();
                return;
            }
            default: {
                try {
                    cache.preferences.edit().putInt("series_size_all", 0).putString("json_series", null)
                            .putString("json_series_cat", null).apply();
                    cache.clearSeriesDetailCache();
                } catch (Exception ignored) {
                    Random random = AppHelper.random;
                }
                callback.onStart();
                super.checkExpiry();
                return;
            }
        }
    }

    @Override
    public final String runTask() {
        // Status codes: "1" for success, "3" when the server returned nothing for a step, and this
        // "0" when an exception is caught.
        String status = "0";
        switch (mode) {
            case 0: {
                try {
                    String categoryData = requestLiveData("get_live_categories");
                    if (categoryData.isEmpty()) {
                        message = "No live categories found";
                        return "3";
                    }
                    // Returns null if the category JSON cannot be parsed; the check below then
                    // leaves json_live_cat at the null that checkExpiry wrote.
                    String filteredCategoryData = filterCategories(categoryData);
                    if (filteredCategoryData != null) {
                        cache.putString("json_live_cat", filteredCategoryData);
                    }
                    String streamData = requestLiveData("get_live_streams");
                    if (streamData.isEmpty()) {
                        message = "No live found";
                        return "3";
                    }
                    // Only streams whose category survived filterCategories are kept, so an empty
                    // filtered category list yields an empty channel list.
                    String filteredStreams = filterStreams(
                            streamData,
                            filteredCategoryData,
                            ((SharedPreferences) server.sharedPreferences).getString("live_channel_blocklist", ""));
                    // The count is taken from the filtered array, not the raw stream list; if
                    // filterStreams returned null, the JSONArray constructor throws and the catch
                    // reports status "0".
                    cache.putInt(new JSONArray(filteredStreams).length(), "live_size_all");
                    if (filteredStreams != null) {
                        cache.putString("json_live", filteredStreams);
                    }
                    return "1";
                } catch (Exception ignored) {
                    message = "Error loading channel";
                    Random random = AppHelper.random;
                    return status;
                }
            }
            case 1: {
                try {
                    String categoryData = requestVodData("get_vod_categories");
                    if (categoryData.isEmpty()) {
                        message = "No movie categories found";
                        return "3";
                    }
                    // Movie categories and streams are stored by StreamCache's own save methods
                    // instead of as raw preference strings.
                    cache.saveMovieCategories(categoryData);

                    String streamData = requestVodData("get_vod_streams");
                    if (streamData.isEmpty()) {
                        message = "No movie found";
                        return "3";
                    }
                    // A catalogue that saves zero movies still reports "1", so the caller sees
                    // success with the "No movie found" message.
                    if (cache.saveMovieCatalog(streamData) == 0) {
                        message = "No movie found";
                        return "1";
                    }
                    // Resets the message, since the field may still hold text from an earlier run.
                    message = "";
                    return "1";
                } catch (Exception ignored) {
                    message = "Please try again";
                    return status;
                }
            }
            default: {
                try {
                    String categoryData = requestSeriesData("get_series_categories");
                    if (categoryData.isEmpty()) {
                        message = "No series categories found";
                        return "3";
                    }
                    // Series data is stored as received, with no category or name filtering,
                    // unlike the live branch.
                    cache.putString("json_series_cat", categoryData);

                    String streamData = requestSeriesData("get_series");
                    if (streamData.isEmpty()) {
                        message = "No series found";
                        return "3";
                    }
                    cache.putInt(new JSONArray(streamData).length(), "series_size_all");
                    cache.putString("json_series", streamData);
                    // Cleared after the new list is saved so that per-series details are fetched
                    // again against the fresh catalogue.
                    cache.clearSeriesDetailCache();
                    return "1";
                } catch (Exception ignored) {
                    message = "An error occurred. Please try again.";
                    Random random = AppHelper.random;
                    return status;
                }
            }
        }
    }

    /**
     * Returns an empty string on any failure, including an IOException from fetchBody, and runTask
     * treats that the same as an empty server response.
     */
    public String requestLiveData(String action) {
        try {
            String body = AppHelper.request(
                    server.getApiUrl("player_api.php"),
                    AppHelper.buildParams(action, server.getUserName(), server.getUserPassword()));
            // An empty body from AppHelper.request triggers a second attempt as a plain GET on a
            // URL built by PlayerAPI.getData.
            if (body.isEmpty()) {
                return fetchBody(action);
            }
            return body;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Same flow as requestLiveData, with fetchBodyFallback as the second attempt.
     */
    public String requestSeriesData(String action) {
        try {
            String body = AppHelper.request(
                    server.getApiUrl("player_api.php"),
                    AppHelper.buildParams(action, server.getUserName(), server.getUserPassword()));
            if (body.isEmpty()) {
                return fetchBodyFallback(action);
            }
            return body;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Same flow as requestLiveData, with fetchBodyRetry as the second attempt.
     */
    public String requestVodData(String action) {
        try {
            String body = AppHelper.request(
                    server.getApiUrl("player_api.php"),
                    AppHelper.buildParams(action, server.getUserName(), server.getUserPassword()));
            if (body.isEmpty()) {
                return fetchBodyRetry(action);
            }
            return body;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Sends the credentials and action as part of the GET URL and returns the whole response body
     * as one string.
     */
    public String fetchBody(String action) throws IOException {
        InputStream inputStream = null;
        // Called before the connection is opened so that its TLS setup applies to this request.
        HttpsTrustManager.enableTls();
        URL url = new URL(PlayerAPI.getData(
                server.getApiUrl("player_api.php"),
                server.getUserName(),
                server.getUserPassword(),
                action));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        inputStream = connection.getInputStream();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            if (inputStream == null) {
                return "";
            }
            StringBuilder payload = new StringBuilder();
            String line;
            // readLine drops line terminators, so a multi-line body is joined with no separators;
            // this works for JSON but would merge words in plain text.
            while ((line = reader.readLine()) != null) {
                payload.append(line);
            }
            return payload.toString().isEmpty() ? "" : payload.toString();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Performs the same GET as fetchBody; only the method used by requestVodData differs.
     */
    public String fetchBodyRetry(String action) throws IOException {
        InputStream inputStream = null;
        HttpsTrustManager.enableTls();
        URL url = new URL(PlayerAPI.getData(
                server.getApiUrl("player_api.php"),
                server.getUserName(),
                server.getUserPassword(),
                action));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        inputStream = connection.getInputStream();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            if (inputStream == null) {
                return "";
            }
            StringBuilder payload = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                payload.append(line);
            }
            return payload.toString().isEmpty() ? "" : payload.toString();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Performs the same GET as fetchBody; only the method used by requestSeriesData differs.
     */
    public String fetchBodyFallback(String action) throws IOException {
        InputStream inputStream = null;
        HttpsTrustManager.enableTls();
        URL url = new URL(PlayerAPI.getData(
                server.getApiUrl("player_api.php"),
                server.getUserName(),
                server.getUserPassword(),
                action));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        inputStream = connection.getInputStream();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            if (inputStream == null) {
                return "";
            }
            StringBuilder payload = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                payload.append(line);
            }
            return payload.toString().isEmpty() ? "" : payload.toString();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    /**
     * Returns a JSON array string of the kept streams, or null if any input fails to parse.
     */
    public static String filterStreams(String streamData, String categoryData, String blockedData) {
        JSONArray result = new JSONArray();

        try {
            JSONArray streams = new JSONArray(streamData);
            JSONArray categories = new JSONArray(categoryData);
            // The blocklist may be a JSON array or a comma-separated string; parseArrayOrCsv
            // accepts both.
            JSONArray blocked = parseArrayOrCsv(blockedData);

            Set<String> blockedNames = new HashSet<>();
            for (int index = 0; index < blocked.length(); index++) {
                String item = blocked.optString(index, "");
                if (item == null || item.trim().isEmpty()) {
                    continue;
                }
                // Blocked entries are normalized the same way as channel names, so "UK: BBC ONE"
                // and "bbc one" block the same channel.
                blockedNames.add(normalizeName(item));
            }

            Set<String> categoryIds = new HashSet<>();
            for (int index = 0; index < categories.length(); index++) {
                String categoryId = categories.getJSONObject(index).optString("category_id", "");
                if (!categoryId.isEmpty()) {
                    categoryIds.add(categoryId);
                }
            }

            for (int index = 0; index < streams.length(); index++) {
                JSONObject item = streams.getJSONObject(index);
                String categoryId = item.optString("category_id", "");
                if (!categoryIds.contains(categoryId)) {
                    continue;
                }

                // Only the text after the first colon is kept as the name, and only if something
                // follows it: "UK: BBC One" becomes "BBC One", while "News:" stays "News:".
                String displayName = item.optString("name", "");
                String stripped = displayName.trim();
                int colonIndex = stripped.indexOf(":");
                if (colonIndex >= 0 && colonIndex + 1 < stripped.length()) {
                    stripped = stripped.substring(colonIndex + 1).trim();
                }

                // Checking both forms catches names with two prefixes: for "UK: HD: X" the full
                // name normalizes to "hd: x" and the stripped "HD: X" normalizes to "x".
                String normalizedFull = normalizeName(displayName);
                String normalizedStripped = normalizeName(stripped);
                if (blockedNames.contains(normalizedFull) || blockedNames.contains(normalizedStripped)) {
                    continue;
                }

                // The stored name is the stripped one, so the prefix is removed from the cached
                // JSON objects themselves.
                item.put("name", stripped);
                result.put(item);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }

        return result.toString();
    }

    public String filterCategories(String categoryData) {
        // The setting is split on commas with any surrounding spaces; an empty setting gives one
        // empty string, which every name starts with, so all non-Radio categories are kept.
        List<String> filters = Arrays.asList(
                ((SharedPreferences) server.sharedPreferences).getString("live_category_filter", "").split("\\s*,\\s*"));

        try {
            JSONArray categories = new JSONArray(categoryData);
            ArrayList<JSONObject> filtered = new ArrayList<>();

            for (int index = 0; index < categories.length(); index++) {
                JSONObject item = categories.getJSONObject(index);
                String name = item.optString("category_name", "");
                // Categories whose name contains "Radio" (case-sensitive) are dropped before the
                // prefix filters are checked.
                if (name.contains("Radio")) {
                    continue;
                }
                for (String filter : filters) {
                    // A category is kept once on the first matching prefix; the break stops it
                    // from being added again when several prefixes match.
                    if (name.trim().startsWith(filter)) {
                        filtered.add(item);
                        break;
                    }
                }
            }

            // The order comes from SortComparator, which is given this loader and the same filter
            // list used for matching.
            filtered.sort(new SortComparator(0, this, filters));

            JSONArray array = new JSONArray();
            for (JSONObject item : filtered) {
                array.put(item);
            }
            return array.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Example: "  UK:  BBC   One" becomes "BBC   One" after the prefix cut, then "bbc one" after
     * lowercasing and collapsing whitespace; Locale.ROOT keeps the lowercasing independent of the
     * device language.
     */
    public static String normalizeName(String value) {
        String normalized = value.trim();
        int colonIndex = normalized.indexOf(":");
        if (colonIndex >= 0 && colonIndex + 1 < normalized.length()) {
            normalized = normalized.substring(colonIndex + 1).trim();
        }
        return normalized.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
    }

    /**
     * Null or blank input gives an empty array; otherwise a JSON array is tried first, and only on
     * a parse error is the value split on commas.
     */
    public static JSONArray parseArrayOrCsv(String value) {
        if (value == null || value.trim().isEmpty()) {
            return new JSONArray();
        }
        try {
            return new JSONArray(value);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        JSONArray array = new JSONArray();
        // Pieces are trimmed and blanks dropped, so "A, ,B" gives ["A","B"].
        for (String item : value.split(",")) {
            String trimmed = item.trim();
            if (!trimmed.isEmpty()) {
                array.put(trimmed);
            }
        }
        return array;
    }

    @Override
    public final void onResult(Object result) {
        // All branches do the same thing: cast the result to String and pass it to onEnd with the
        // message set by runTask.
        switch (mode) {
            case 0: {
                String answer = (String) result;
                callback.onEnd(answer, message);
                return;
            }
            case 1: {
                String answer = (String) result;
                callback.onEnd(answer, message);
                return;
            }
            default: {
                String answer = (String) result;
                callback.onEnd(answer, message);
                return;
            }
        }
    }

    /**
     * Returns the position of the first entry that appears inside categoryName, or names.size()
     * when none does, so a non-match gets a higher value than any match. Example: with
     * ["Sports","News"], "UK News HD" gives 1 and "Movies" gives 2. An empty entry matches every
     * name.
     */
    public static int indexOfFirstContained(ContentLoader loader, String categoryName, List<String> names) {
        for (int index = 0; index < names.size(); index++) {
            if (categoryName.contains(names.get(index))) {
                return index;
            }
        }
        return names.size();
    }
}
