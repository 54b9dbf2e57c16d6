/*
 * Builds the category list for one content type as a TaskExecutor task and hands it to an
 * ItemsLoadListener. checkExpiry calls the listener's onStart before the base class's checkExpiry.
 * runTask fills items and returns "1" or "0", and onResult passes that string and the same items
 * list to onEnd. Types 1 to 3 read stored category lists, types 4 and 5 derive them from playlist
 * groups, and type 1 may also gain an extra category summarizing unavailable live channels.
 */
package app.iptv.loader;

import android.content.Context;
import android.content.SharedPreferences;

import app.executor.TaskExecutor;
import app.iptv.cache.ChannelHealth;
import app.iptv.cache.StreamCache;
import app.iptv.cache.StreamDatabase;

import listeners.ItemsLoadListener;

import model.CategoryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import lantevik.welmetro.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LiveCategoryLoader extends TaskExecutor {

    public final StreamCache repository;
    public final StreamDatabase database;
    public final int categoryType;
    public final ItemsLoadListener listener;
    /**
     * The one list shared by runTask, filterUnavailableCategories and onResult; the listener
     * receives this same instance, not a copy.
     */
    public final ArrayList<CategoryItem> items = new ArrayList<>();
    public final Context appContext;

    public LiveCategoryLoader(Context context, int categoryType, ItemsLoadListener listener) {
        this.listener = listener;
        this.categoryType = categoryType;
        // Only the application context is kept, and the shown code uses it just to resolve the
        // label string for the extra category.
        this.appContext = context.getApplicationContext();
        this.repository = new StreamCache(context);
        this.database = StreamDatabase.getInstance(context);
    }

    @Override
    public final String runTask() {
        try {
            // Types 1 to 3 take categories from the repository under the given JSON key, passing
            // the ids from the matching filter list held in the database.
            if (categoryType == 1) {
                items.addAll(repository.getCategories(
                        "json_live_cat",
                        database.getFilterIds("filter_live")
                ));
            } else if (categoryType == 2) {
                items.addAll(repository.getCategories(
                        "json_movie_cat",
                        database.getFilterIds("filter_movie")
                ));
            } else if (categoryType == 3) {
                items.addAll(repository.getCategories(
                        "json_series_cat",
                        database.getFilterIds("filter_series")
                ));
            } else if (categoryType == 4 || categoryType == 5) {
                // Groups are added in order with their loop index as the title, so the third group
                // gets "2". Because the title comes from the index, any group skipped as already
                // present leaves a gap in the numbering.
                ArrayList<CategoryItem> categories = new ArrayList<>(repository.getPlaylistGroups(categoryType));
                for (int i = 0; i < categories.size(); i++) {
                    String title = String.valueOf(i);
                    String categoryId = categories.get(i).categoryName;
                    boolean flag = false;
                    for (CategoryItem existing : items) {
                        if (existing.categoryName.equals(categoryId)) { flag = true; break; }
                    }
                    if (!flag) items.add(new CategoryItem(title, categoryId));
                }
            } else {
                // Unknown category types return "0" with items left empty.
                return "0";
            }

            // Reversal happens before the unavailable-channel check, so that extra category, when
            // added, ends up last.
            if (!items.isEmpty() && Boolean.TRUE.equals(repository.isCategoriesOrdered())) {
                Collections.reverse(items);
            }

            if (categoryType == 1) {
                filterUnavailableCategories();
            }

            return "1";
        } catch (Exception ignored) {}

        // Any exception while loading or reordering is swallowed and reported as "0". items may
        // still hold whatever was added before the failure.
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

    // Adds a category for unavailable channels when enough of them are found.
    public final void filterUnavailableCategories() {
        // When the hide_unavailable_channels preference is on, no extra category is added.
        if (((SharedPreferences) repository.favorites.preferenceStore.preferences)
                .getBoolean("hide_unavailable_channels", false)) {
            return;
        }
        // The maps count live channels per category id, and the two ints hold the same counts
        // summed over all categories.
        Map<String, Integer> totalMap = new HashMap<>();
        Map<String, Integer> unavailableMap = new HashMap<>();
        int totalCount = 0;
        int unavailableCount = 0;

        try {
            // With no stored json_live string, all counts stay zero and the method returns without
            // adding anything.
            String liveJson = repository.getStringPref("json_live", null);
            if (liveJson != null) {
                JSONArray jsonArray = new JSONArray(liveJson);
                // A channel counts as unavailable when its stream_id has a ChannelHealth entry
                // whose isValid() is true.
                Map<String, ChannelHealth> cachedChannels = new HashMap<>(repository.favorites.getChannelMap());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String streamType = obj.optString("stream_type", "");
                    // Only entries whose stream_type is live or created_live are counted. A
                    // missing field reads as an empty string and is skipped.
                    if ("live".equals(streamType) || "created_live".equals(streamType)) {
                        String categoryId = obj.optString("category_id", "");
                        String streamId = obj.optString("stream_id", "");
                        totalCount++;
                        String key = categoryId == null ? "" : categoryId;
                        totalMap.put(key, totalMap.getOrDefault(key, 0) + 1);
                        ChannelHealth cache = cachedChannels.get(streamId);
                        if (cache != null && cache.isValid()) {
                            unavailableCount++;
                            String categoryKey = categoryId == null ? "" : categoryId;
                            unavailableMap.put(categoryKey, unavailableMap.getOrDefault(categoryKey, 0) + 1);
                        }
                    }
                }
            }
        } catch (Exception ignored) {}

        // A set of channels qualifies with at least 10 unavailable channels, or with more than 30
        // percent of them unavailable. Example: 4 of 10 gives 0.4 and qualifies, while 3 of 10
        // gives exactly 0.3 and does not. A JSON error above keeps the counts tallied so far.
        int minRequiredCount = 10;
        float minRequiredRatio = 0.3f;
        int safeTotalCount = Math.max(totalCount, 1);
        boolean showUnavailableCategory = safeTotalCount > 0
                && unavailableCount > 0
                && (unavailableCount >= minRequiredCount
                        || (float) unavailableCount / safeTotalCount > minRequiredRatio);
        // When the overall totals fall short, each listed category is tested with the same
        // thresholds, and one qualifying category is enough. For example, a category with 2 of 5
        // channels unavailable (0.4) triggers it even if the overall share is under 30 percent.
        if (!showUnavailableCategory) {
            for (CategoryItem cat : items) {
                if (cat == null) {
                    continue;
                }
                // A null id is looked up under the empty-string key, and categories with no
                // counted channels are passed over.
                String categoryId = cat.categoryId != null ? cat.categoryId : "";
                int catTotal = totalMap.getOrDefault(categoryId, 0);
                if (catTotal <= 0) {
                    continue;
                }
                int catUnavailable = unavailableMap.getOrDefault(categoryId, 0);
                if (catTotal > 0
                        && catUnavailable > 0
                        && (catUnavailable >= minRequiredCount
                                || (float) catUnavailable / catTotal > minRequiredRatio)) {
                    showUnavailableCategory = true;
                    break;
                }
            }
        }
        if (!showUnavailableCategory || unavailableCount <= 0) {
            return;
        }
        // The label is formatted with the overall unavailable count, not the count of the category
        // that qualified.
        String unavailableLabel = appContext.getString(R.string.unavailable_channels_category, unavailableCount);
        boolean exists = false;
        for (CategoryItem cat : items) {
            // An existing item whose categoryId is _local_unavailable prevents adding a second
            // one.
            if (cat != null && "_local_unavailable".equals(cat.categoryId)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            items.add(new CategoryItem("_local_unavailable", unavailableLabel));
        }
    }
}
