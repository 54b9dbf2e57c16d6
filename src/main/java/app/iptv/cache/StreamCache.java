/*
 * Keeps the IPTV catalogue of the signed-in account on the device and reads it back for the
 * screens. Live channels, series, movies, categories and an imported playlist are stored as JSON
 * strings in the APPLICATION_ID_js_welmetro preferences. Movies and movie categories are also
 * written to per-user SQLite tables through StreamDatabase, and movie reads try those tables
 * before falling back to the JSON copy. Two in-memory maps, movie category names and series
 * grouped by category, are rebuilt lazily under this object's lock and dropped by the clear
 * methods. Movie categories should be saved before the movie catalogue, because the catalogue
 * keeps only movies whose category is in the current map.
 */
package app.iptv.cache;

import errors.WrappedIoException;

import com.google.gson.FormattingStyle;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import model.AuthRequest;
import model.AuthResult;
import model.CategoryItem;
import model.MovieItem;
import model.SeriesEntry;
import model.StreamItem;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import text.StringFormat;

import com.google.gson.stream.JsonWriter;

import app.executor.AppHelper;
import cache.LiveChannelsCache;
import prefs.AppPreferences;

/**
 * The JSON readers wrap their parsing in a catch-all, so a missing key or malformed entry stops
 * the scan and returns the items collected up to that point instead of throwing.
 */
public final class StreamCache
{

	/**
	 * Matches one or more characters from the listed Unicode ranges; saveMovieCategories uses
	 * find(), so a single such character anywhere in a category name drops that category.
	 */
	public static final Pattern arabicPattern = Pattern.compile("[\\u0600-\\u06FF\\u0750-\\u077F\\u08A0-\\u08FF\\uFB50-\\uFDFF\\uFE70-\\uFEFF]+");

	/**
	 * Always the application context (see the constructor); getFavoriteLiveStreams reads a string
	 * resource through it.
	 */
	public final Context context;
	/**
	 * Holds the json_* caches and the *_size_all counters; writes go through apply(), which
	 * updates the in-memory values at once and writes to disk later, so a read right after a put
	 * sees the new value.
	 */
	public final SharedPreferences prefs;
	/**
	 * Source of the per-user movie tables; its session supplies the user_id that every query,
	 * delete and insert here filters on.
	 */
	public final StreamDatabase database;
	/**
	 * Per-channel favourite state keyed by stream id, read through getEntries() when live lists
	 * are built.
	 */
	public final ChannelCache favorites;
	/** The same file as prefs (the cached lists), and the same database, under the names ContentLoader uses. */
	public final SharedPreferences preferences;
	public final StreamDatabase db;
	/** The login state in APPLICATION_ID_sp_welmetro (section dates, session, islogged). */
	public final AppPreferences settings;
	/**
	 * Shared editor of settings; saveDate, clearDate, setLogout and clearAll each call apply()
	 * after their changes.
	 */
	public final SharedPreferences.Editor editor;

	/**
	 * Movie category id to name. This class replaces the map wholesale and never changes one after
	 * publishing it, so readers may keep the reference they got without locking; an empty map
	 * means not loaded, which sends getCategoryMap to the database.
	 */
	public volatile Map categoryCache =
	Collections.emptyMap();
	/**
	 * Series grouped by category id, built from json_series; valid only while seriesCacheKey
	 * equals the current json_series text.
	 */
	public volatile HashMap seriesCache = null;
	/**
	 * The exact json_series text the map was built from; comparing the whole string detects any
	 * change to the stored list.
	 */
	public volatile String seriesCacheKey = null;
	/**
	 * prefs and preferences, and database and db, are the same objects under two names, so a write
	 * through one is seen through the other.
	 */
	public StreamCache(Context context)
	{
		this.context = context.getApplicationContext();
		this.prefs = this.context.getSharedPreferences("APPLICATION_ID_js_welmetro", 0);
		this.database = StreamDatabase.getInstance(this.context);
		this.favorites = new ChannelCache(this.context);
		this.preferences = this.prefs;
		this.db = this.database;
		this.settings = new AppPreferences(this.context, 24);
		this.editor = this.settings.editor;
	}

	public static boolean isStreamUrl(String url)
	{
		return url.toLowerCase().contains(".ts") || url.toLowerCase().contains("/ts") || url.toLowerCase().contains(".ts?token") || url.toLowerCase().contains(".m3u8") || url.toLowerCase().contains("/m3u8") || url.toLowerCase().contains(".m3u8?") || url.toLowerCase().contains(".m3u8?token") || url.toLowerCase().contains(".mpd") || url.toLowerCase().contains("/mpd");
	}

	/**
	 * Flattens getSeriesByCategoryMap into one list, skipping names AppHelper.isAdult flags;
	 * categories come in the HashMap's iteration order, not the stored order, while entries within
	 * a category keep theirs.
	 */
	public final ArrayList getAllSeries()
	{
		ArrayList<SeriesEntry> allSeries = new ArrayList<SeriesEntry>();
		Map<String, List<SeriesEntry>> seriesByCategory = this.getSeriesByCategoryMap();

		// Aggregate all series from all categories
		for (List<SeriesEntry> seriesList : seriesByCategory.values())
		{
			for (SeriesEntry series : seriesList)
			{
				if (!AppHelper.isAdult(series.name))
				{
					allSeries.add(series);
				}
			}
		}

		return allSeries;
	}

	/**
	 * Queries that are null, empty, a single space or one character long return an empty list.
	 * Matching is a case-insensitive substring test on name; the four keys are read with
	 * getString, so an entry lacking one ends the scan there.
	 */
	public final ArrayList searchSeries(String query)
	{
		ArrayList list = new ArrayList();
		if (query != null && !query.isEmpty() && !query.equals(" ") && query.length() != 1)
		{
			try
			{
				// Reads the raw JSON rather than the cached series map, so each search parses the
				// whole series list again.
				String cache = getStringPref("json_series", null);
				if (cache == null)
				{
					return list;
				}

				JSONArray array = new JSONArray(cache);
				for (int i = 0; i < array.length(); ++i)
				{
					JSONObject item = array.getJSONObject(i);
					if (item.getString("name").toLowerCase().contains(query.toLowerCase()) || item.getString("name").toUpperCase().contains(query.toUpperCase()))
					{
						String name = item.getString("name");
						String series_id = item.getString("series_id");
						String stream_icon = item.getString("cover");
						String ratings_5 = item.getString("rating");
						SeriesEntry series = new SeriesEntry(name, series_id, stream_icon, ratings_5);
						list.add(series);
					}
				}
			}
			catch (Exception e)
			{
			}
		}
		return list;
	}

	/**
	 * Returns 0 both when no count was stored and when reading fails, for example if the key holds
	 * a value that is not an int.
	 */
	public final int getSeriesCount()
	{
		try
		{
			return this.prefs.getInt("series_size_all", 0);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * A stored value of another type makes getString throw ClassCastException; the default is then
	 * ignored and null is returned, except for update_date, which yields an empty string.
	 */
	public final String getStringPref(String key, String def)
	{
		try
		{
			return prefs.getString(key, def);
		}
		catch (Exception e)
		{
			if (key.equals("update_date"))
			{
				return "";
			}
			return null;
		}
	}

	/**
	 * A null value unboxes to a NullPointerException, which is caught like any other failure, so
	 * the caller cannot tell whether the write happened.
	 */
	public final void putBooleanPref(String key, Boolean value)
	{
		try
		{
			prefs.edit().putBoolean(key, value).apply();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Takes the value before the key, the reverse of the other put*Pref methods.
	 */
	public final void putIntPref(int value, String key)
	{
		try
		{
			prefs.edit().putInt(key, value).apply();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * In SharedPreferences, putString with null removes the key, which is how the save methods
	 * drop an empty list.
	 */
	public final void putStringPref(String key, String value)
	{
		try
		{
			prefs.edit().putString(key, value).apply();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Resets everything a download fills: the three counters go to 0 and the six live, movie and
	 * series JSON keys are removed; json_playlist is left as it is.
	 */
	public final void clearAll()
	{
		try
		{
			// Clear SharedPreferences flags and JSON caches
			prefs.edit().putInt("live_size_all", 0).putString("json_live", null).putString("json_live_cat", null).putInt("movie_size_all", 0).putString("json_movie", null).putString("json_movie_cat", null).putInt("series_size_all", 0).putString("json_series", null).putString("json_series_cat", null).apply();

			// Clear SQLite database
			database.clearCatalog();

			// Clear category cache
			this.clearCategoryCache();
			// Without clearing, getCategoryMap would keep returning the old movie categories,
			// because it reloads only when its map is empty.
			this.clearSeriesCache();

			// The sections count as never downloaded, and the live screen's cache goes with them
			this.editor.remove("date_tv").remove("date_movies").remove("date_series").apply();
			// LiveChannelsCache fields are shared statics; holding the class lock makes this reset
			// exclusive with any code that locks the same class.
			synchronized (LiveChannelsCache.class)
			{
				LiveChannelsCache.categories = null;
				LiveChannelsCache.streams.clear();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Parses a category JSON array and stores the result three ways: it replaces this user's
	 * movie_category rows, installs a fresh categoryCache and rewrites json_movie_cat. Entries
	 * with a blank id or name, or a name matching arabicPattern, are skipped. A parse error
	 * partway keeps the entries read so far and still runs every write, so JSON that fails to
	 * parse at all leaves zero categories and wipes the stored ones.
	 */
	public final void saveMovieCategories(String json)
	{
		ArrayList<CategoryItem> parsed = new ArrayList<CategoryItem>();
		try
		{
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject c = array.getJSONObject(i);
				String id = c.optString("category_id", "");
				String name = c.optString("category_name", "");
				if (id == null)
				{
					id = "";
				}
				if (name == null)
				{
					name = "";
				}

				// Trimming happens before the emptiness test, so an id of ' 12 ' and a name of '
				// News ' are kept as '12' and 'News', while a name of spaces only is skipped.
				id = id.trim();
				name = name.trim();
				if (id.isEmpty() || name.isEmpty() || (!name.isEmpty() && arabicPattern.matcher(name).find()))
				{
					continue;
				}

				parsed.add(new CategoryItem(id, name));
			}
		}
		catch (Exception e)
		{
		}

		StreamDatabase streamDatabase = this.database;
		String userId = streamDatabase.session.getUserId();
		SQLiteDatabase movieCategoryDb = streamDatabase.database;
		// The delete and the inserts share one transaction: if any statement throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back, leaving the previous
		// rows in place.
		movieCategoryDb.beginTransaction();
		SQLiteStatement statement = null;
		try
		{
			// Only this user's rows are removed; rows of other accounts in the same table stay.
			movieCategoryDb.delete("movie_category", "user_id=?", new String[]
			{userId});
			statement = movieCategoryDb.compileStatement("INSERT OR REPLACE INTO movie_category (user_id, category_id, category_name) VALUES (?,?,?)");
			for (CategoryItem category : parsed)
			{
				if (category == null)
				{
					continue;
				}

				// The compiled statement is reused for every row, so its bindings are reset before
				// each row's three values are bound.
				statement.clearBindings();
				statement.bindString(1, userId);
				statement.bindString(2, category.categoryId != null ? category.categoryId : "");
				statement.bindString(3, category.categoryName != null ? category.categoryName : "");
				statement.execute();
			}

			movieCategoryDb.setTransactionSuccessful();
		}
		catch (Exception e)
		{
		}
		finally
		{
			// statement stays null when compileStatement throws, hence the check before close.
			if (statement != null)
			{
				statement.close();
			}

			// endTransaction has to run on every path, or the connection would stay inside an open
			// transaction.
			movieCategoryDb.endTransaction();
		}

		// Built from the parsed list, not read back from the table, so the cache reflects this
		// parse even when the database write was rolled back.
		HashMap categoryMap = new HashMap();
		HashSet categoryIds = new HashSet();
		for (CategoryItem category : parsed)
		{
			if (category == null)
			{
				continue;
			}

			categoryMap.put(category.categoryId, category.categoryName);
			categoryIds.add(category.categoryId);
		}

		// Assigned under the lock so it cannot interleave with the reload in getCategoryMap, which
		// also writes categoryCache.
		synchronized (this)
		{
			this.categoryCache = categoryMap;
		}

		try
		{
			JSONArray array = new JSONArray();
			for (CategoryItem category : parsed)
			{
				JSONObject item = new JSONObject();
				item.put("category_id", category.categoryId);
				item.put("category_name", category.categoryName);
				array.put(item);
			}

			// An empty list stores null, which removes the key, so readers of json_movie_cat then
			// find no cached list.
			this.putStringPref("json_movie_cat", array.length() == 0 ? null : array.toString());
		}
		catch (Exception e)
		{
			this.putStringPref("json_movie_cat", null);
		}
	}

	/**
	 * Parses the movie list, keeps the valid entries, replaces this user's movie_catalog rows,
	 * stores json_movie and movie_size_all, and returns the number kept. An entry is dropped when
	 * its category_id is empty or, with a non-empty category map, not in that map; when its
	 * trimmed name or stream_id is empty or the text null; or when its stream_id was already seen.
	 * Example: entries with stream ids 7, 7 and 8 in known categories keep two, and 2 is returned.
	 */
	public final int saveMovieCatalog(String json)
	{
		Map<String, String> categoryMap = this.getCategoryMap();
		boolean hasCategoryMap = !categoryMap.isEmpty();
		// With no categories loaded the filter is off: every non-empty category_id is accepted and
		// category names are stored empty.
		HashSet allowedCategoryIds = hasCategoryMap ? new HashSet(categoryMap.keySet())
		: null;

		ArrayList<MovieItem> parsed = new ArrayList<MovieItem>();
		HashSet<String> requireNonNull = new HashSet<String>();
		try
		{
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject movie = array.getJSONObject(i);
				String categoryId = movie.optString("category_id", "");
				if (categoryId.isEmpty())
				{
					continue;
				}

				if (hasCategoryMap && (allowedCategoryIds == null || !allowedCategoryIds.contains(categoryId)))
				{
					continue;
				}

				String name = movie.optString("name", "");
				if (name == null)
				{
					name = "";
				}

				name = name.trim();
				if (name.isEmpty() || "null".equalsIgnoreCase(name))
				{
					continue;
				}

				String streamId = movie.optString("stream_id", "");
				if (streamId == null)
				{
					streamId = "";
				}

				streamId = streamId.trim();
				// HashSet.add returns false for an id already present, so only the first entry
				// with a given stream_id survives.
				if (streamId.isEmpty() || "null".equalsIgnoreCase(streamId) || !requireNonNull.add(streamId))
				{
					continue;
				}

				String icon = movie.optString("stream_icon", "");
				// A literal null icon text becomes empty; any other icon is trimmed.
				String streamIcon = icon == null || "null".equalsIgnoreCase(icon) ? "" : icon.trim();

				String rating = movie.optString("rating", "");
				if (rating == null || "null".equalsIgnoreCase(rating))
				{
					rating = "";
				}
				else
				{
					rating = rating.trim();
				}

				// The name is looked up now and stored with the row, so later database reads need
				// no join with movie_category.
				String categoryName = hasCategoryMap ? (String) categoryMap.getOrDefault(categoryId, "")
					: "";
				parsed.add(new MovieItem(name, streamId, streamIcon, rating, categoryName, categoryId));
			}
		}
		catch (Exception e)
		{
		}

		StreamDatabase streamDatabase = this.database;
		String userId = streamDatabase.session.getUserId();
		SQLiteDatabase movieDb = streamDatabase.database;
		// Same delete-then-insert transaction as saveMovieCategories: a failure rolls back to the
		// old rows, yet the counter and JSON below are still written from the parsed list.
		movieDb.beginTransaction();
		SQLiteStatement statement = null;
		try
		{
			movieDb.delete("movie_catalog", "user_id=?", new String[]
			{userId});
			statement = movieDb.compileStatement("INSERT OR REPLACE INTO movie_catalog (user_id, stream_id, name, stream_icon, rating, category_id, category_name) VALUES (?,?,?,?,?,?,?)");
			for (MovieItem movie : parsed)
			{
				if (movie == null)
				{
					continue;
				}

				statement.clearBindings();
				statement.bindString(1, userId);
				statement.bindString(2, movie.streamId != null ? movie.streamId : "");
				statement.bindString(3, movie.name != null ? movie.name : "");
				statement.bindString(4, movie.streamIcon != null ? movie.streamIcon : "");
				statement.bindString(5, movie.rating != null ? movie.rating : "");
				statement.bindString(6, movie.categoryId != null ? movie.categoryId : "");
				statement.bindString(7, movie.categoryName != null ? movie.categoryName : "");
				statement.execute();
			}

			movieDb.setTransactionSuccessful();
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (statement != null)
			{
				statement.close();
			}

			movieDb.endTransaction();
		}

		// Written whatever the database outcome; getMovieCount trusts this value and queries the
		// table only when it is 0.
		this.putIntPref(parsed.size(), "movie_size_all");
		// Dropped so the next getCategoryMap reloads the names from the movie_category table.
		this.clearCategoryCache();
		try
		{
			JSONArray array = new JSONArray();
			for (MovieItem movie : parsed)
			{
				JSONObject stream = new JSONObject();
				stream.put("category_id", movie.categoryId);
				stream.put("name", movie.name);
				stream.put("stream_id", movie.streamId);
				stream.put("stream_icon", movie.streamIcon);
				stream.put("rating", movie.rating);
				array.put(stream);
			}

			// json_movie keeps category_id but not category_name; the JSON fallback readers
			// restore the name through getCategoryMap.
			this.putStringPref("json_movie", array.length() == 0 ? null : array.toString());
		}
		catch (Exception e)
		{
			this.putStringPref("json_movie", null);
		}

		return parsed.size();
	}

	/**
	 * Serialises the playlist with Gson into compact JSON and stores it under json_playlist,
	 * replacing the previous value; a null list leaves that value untouched.
	 */
	public final void savePlaylist(ArrayList playlist)
	{
		if (playlist == null)
		{
			return;
		}

		GsonBuilder builder = new GsonBuilder();
		builder.disableHtmlEscaping();
		Gson objectMapper = builder.create();
		Class playlistClass = playlist.getClass();
		StringWriter writer = new StringWriter();
		try
		{
			// Keeps the IOException handler reachable for the compiler
			if (false)
			{
				throw (IOException) null;
			}

			JsonWriter jsonWriter = new JsonWriter(writer);
			jsonWriter.setFormattingStyle(FormattingStyle.COMPACT);
			// Copies the builder's setting, false here because HTML escaping was disabled, so
			// characters such as < and & are written as they are.
			jsonWriter.setHtmlSafe(objectMapper.htmlSafe());
			jsonWriter.setStrictness(Strictness.LEGACY_STRICT);
			// Null fields are left out of each object rather than written as null.
			jsonWriter.setSerializeNulls(false);
			objectMapper.toJson(playlist, playlistClass, jsonWriter);
		}
		catch (IOException e)
		{
			// An IOException from the writer is rethrown as WrappedIoException, so this method,
			// unlike the readers here, can throw.
			throw new WrappedIoException(e, 6);
		}

		this.putStringPref("json_playlist", writer.toString());
	}

	/**
	 * Linear scan of json_live_cat for the first entry whose category_id equals the argument
	 * exactly, as strings, so '5' does not match '05'. Returns null for a null or empty id, a
	 * missing cache, no match or a parse error.
	 */
	public final CategoryItem getLiveCategory(String categoryId)
	{
		if (categoryId == null || categoryId.isEmpty())
		{
			return null;
		}

		try
		{
			String json = this.getStringPref("json_live_cat", null);
			if (json == null)
			{
				return null;
			}

			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject item = array.getJSONObject(i);
				if (!item.getString("category_id").equals(categoryId))
				{
					continue;
				}

				String categoryIds = item.getString("category_id");
				String categoryName = item.getString("category_name");
				return new CategoryItem(categoryIds, categoryName);
			}
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/**
	 * Resetting to the empty map rather than null is what marks the cache as unloaded for
	 * getCategoryMap.
	 */
	public final void clearCategoryCache()
	{
		synchronized (this)
		{
			this.categoryCache = Collections.emptyMap();
			Set categoryName = Collections.emptySet();
		}
	}

	/**
	 * Both fields are reset under the lock; a null map fails the cache check in
	 * getSeriesByCategoryMap whatever the key holds.
	 */
	public final void clearSeriesCache()
	{
		synchronized (this)
		{
			this.seriesCache = null;
			this.seriesCacheKey = null;
		}
	}

	/**
	 * Double-checked lazy load: a non-empty volatile map is returned without locking; otherwise
	 * the check is repeated under the lock, so only one thread reads the movie_category rows at a
	 * time. An empty table leaves the cache empty, so every call then repeats the database read.
	 */
	public final Map getCategoryMap()
	{
		Map localCategoryMap;
		localCategoryMap = this.categoryCache;
		if (localCategoryMap != null && !localCategoryMap.isEmpty())
		{
			return localCategoryMap;
		}

		synchronized (this)
		{
			localCategoryMap = this.categoryCache;
			// Another thread may have loaded the map while this one waited for the lock.
			if (localCategoryMap != null && !localCategoryMap.isEmpty())
			{
				return localCategoryMap;
			}

			// Load from database and build map
			ArrayList<CategoryItem> categories = this.database.getMovieCategories();
			HashMap categoryMap = new HashMap();
			HashSet categoryIds = new HashSet();
			for (CategoryItem category : categories)
			{
				// Skip null categories
				if (category == null)
				{
					continue;
				}

				// With a duplicate category id, the name read last wins.
				categoryMap.put(category.categoryId, category.categoryName);
				categoryIds.add(category.categoryId);
			}

			this.categoryCache = categoryMap;
			localCategoryMap = categoryMap;
		}
		return localCategoryMap;
	}

	/**
	 * A missing key and a stored non-boolean both read as false.
	 */
	public final Boolean getBooleanPref(String key)
	{
		try
		{
			return prefs.getBoolean(key, false);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Categories that have at least one live entry with tv_archive equal to 1, each once and in
	 * first-seen order. Names come from json_live_cat through getLiveCategory, which yields null
	 * for an id it lacks, and that null is added to the list as it is.
	 */
	public final ArrayList getArchiveCategories()
	{
		ArrayList categories = new ArrayList();
		try
		{
			String cache = this.getStringPref("json_live", null);
			if (cache == null)
			{
				return categories;
			}

			JSONArray array = new JSONArray(cache);
			HashSet categoryIds = new HashSet();
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject item = array.getJSONObject(i);
				// getInt throws when tv_archive is missing or not numeric, which ends the whole
				// scan.
				if (item.getInt("tv_archive") != 1 || categoryIds.contains(item.getString("category_id")))
				{
					continue;
				}

				categoryIds.add(item.getString("category_id"));
				categories.add(this.getLiveCategory(item.getString("category_id")));
			}
		}
		catch (Exception e)
		{
		}

		return categories;
	}

	/**
	 * Loads the category list stored under the given key and then reorders it by
	 * excludedCategories. Movie categories come from the database first and from json_movie_cat
	 * only when the table has none for this user; any other key is read from JSON alone.
	 */
	public final ArrayList getCategories(String type, String excludedCategories)
	{
		ArrayList<CategoryItem> result;
		if ("json_movie_cat".equals(type))
		{
			ArrayList db = this.database.getMovieCategories();
			if (!db.isEmpty())
			{
				result = new ArrayList<CategoryItem>(db);
			}
			else
			{
				result = new ArrayList<CategoryItem>();
				try
				{
					String cache = this.getStringPref(type, null);
					if (cache != null)
					{
						JSONArray array = new JSONArray(cache);
						for (int i = 0; i < array.length(); ++i)
						{
							JSONObject item = array.getJSONObject(i);
							String categoryId = item.getString("category_id");
							String categoryIds = item.getString("category_name");
							result.add(new CategoryItem(categoryId, categoryIds));
						}
					}
				}
				catch (Exception e)
				{
				}
			}
		}
		else
		{
			result = new ArrayList<CategoryItem>();
			try
			{
				String cache = this.getStringPref(type, null);
				if (cache != null)
				{
					JSONArray array = new JSONArray(cache);
					for (int i = 0; i < array.length(); ++i)
					{
						JSONObject item = array.getJSONObject(i);
						String categoryId = item.getString("category_id");
						String categoryIds = item.getString("category_name");
						result.add(new CategoryItem(categoryId, categoryIds));
					}
				}
			}
			catch (Exception e)
			{
			}
		}

		// No list given means the categories are returned in their loaded order.
		if (excludedCategories == null || excludedCategories.isEmpty())
		{
			return result;
		}

		ArrayList filteredList = new ArrayList();

		ArrayList<Integer> hiddenIdList = new ArrayList<Integer>();
		HashMap itemMap = new HashMap();
		// The list is comma-separated integers; spaces around each id are trimmed and parts that
		// are not integers are ignored.
		String[] parts = excludedCategories.split(",");
		int length = parts.length;

		for (int i = 0; i < length; i++)
		{
			String idStr = parts[i];
			try
			{
				int id = Integer.parseInt(idStr.trim());
				hiddenIdList.add(id);
			}
			catch (NumberFormatException e)
			{}
		}

		for (CategoryItem item : result)
		{
			if (item == null)
			{
				continue;
			}

			itemMap.put(item.categoryId, item);
		}

		// Categories named in the list come first, in list order, then every other category in its
		// original order. Example: categories 1, 2 and 3 with excludedCategories '3,1' come back
		// as 3, 1, 2. A listed id with no category is skipped, and a category whose id is not an
		// integer always lands in the second part.
		for (int id : hiddenIdList)
		{
			CategoryItem item = (CategoryItem) itemMap.get(String.valueOf(id));
			if (item != null)
			{
				filteredList.add(item);
			}
		}

		for (CategoryItem item : result)
		{
			if (item == null)
			{
				continue;
			}

			try
			{
				int id = Integer.parseInt(item.categoryId);
				if (!hiddenIdList.contains(id))
				{
					filteredList.add(item);
				}
			}
			catch (NumberFormatException e)
			{
				filteredList.add(item);
			}
		}

		return filteredList;
	}

	/**
	 * One CategoryItem per json_playlist entry, with an empty id and the entry's group as name:
	 * entries whose url passes isStreamUrl when position is 4, the others for any other position.
	 * Groups are not merged, so a group with five entries appears five times.
	 */
	public final ArrayList getPlaylistGroups(int position)
	{
		ArrayList list = new ArrayList();
		try
		{
			String cache = this.getStringPref("json_playlist", null);
			if (cache == null)
			{
				return list;
			}

			JSONArray array = new JSONArray(cache);
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject item = array.getJSONObject(i);
				if (position == 4)
				{
					if (!isStreamUrl(item.getString("url")))
					{
						continue;
					}

					String categoryName = item.getString("group");
					list.add(new CategoryItem("", categoryName));
					continue;
				}
				if (isStreamUrl(item.getString("url")))
				{
					continue;
				}

				String categoryName = item.getString("group");
				list.add(new CategoryItem("", categoryName));
			}
		}
		catch (Exception e)
		{
		}
		return list;
	}

	public final boolean isCategoriesOrdered()
	{
		return this.getBooleanPref("is_categories_order");
	}

	/**
	 * Live and created_live entries of one category from json_live, numbered 1, 2, 3 in stored
	 * order among the kept entries, with favourite state copied from ChannelCache. The favourites
	 * map is copied once before the loop, so every channel is checked against the same snapshot.
	 */
	public final ArrayList getLiveChannelsByCategory(String categoryId)
	{
		ArrayList list = new ArrayList();
		if (categoryId == null || categoryId.isEmpty())
		{
			return list;
		}

		ChannelCache channelCache = this.favorites;
		HashMap<String, ChannelHealth> favoritesMap = new HashMap<String, ChannelHealth>(channelCache.getEntries());
		int counter = 1;
		try
		{
			String cache = this.getStringPref("json_live", null);
			if (cache == null)
			{
				return list;
			}

			JSONArray array = new JSONArray(cache);
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject item = array.getJSONObject(i);
				if (!item.getString("category_id").equals(categoryId))
				{
					continue;
				}

				String streamType = item.getString("stream_type");
				if (!"live".equals(streamType) && !"created_live".equals(streamType))
				{
					continue;
				}

				String name = item.getString("name");
				String streamId = item.getString("stream_id");
				String stream_icon = item.getString("stream_icon");
				// Looked up again for each channel; every channel of the call gets the same name,
				// empty when json_live_cat lacks the id.
				CategoryItem cat = this.getLiveCategory(categoryId);
				String categoryName = cat != null ? cat.categoryName : "";
				StreamItem ch = new StreamItem(name, streamId, stream_icon, categoryName);
				ch.categoryId = categoryId;
				ch.number = counter++;
				ChannelHealth fav = favoritesMap.get(streamId);
				if (fav != null)
				{
					ch.favorite = fav.isFavorite();
				}

				list.add(ch);
			}
		}
		catch (Exception e)
		{
		}

		return list;
	}

	/**
	 * Live entries of the category with tv_archive equal to 1. Name, stream_id and stream_icon are
	 * read before the filter, so an entry lacking one of them ends the scan even when it belongs
	 * to another category.
	 */
	public final ArrayList getArchiveChannels(String categoryId)
	{
		ArrayList list = new ArrayList();
		if (categoryId == null || categoryId.isEmpty())
		{
			return list;
		}

		try
		{
			String cache = this.getStringPref("json_live", null);
			if (cache == null)
			{
				return list;
			}

			JSONArray array = new JSONArray(cache);
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject item = array.getJSONObject(i);
				String name = item.getString("name");
				String streamId = item.getString("stream_id");
				String stream_icon = item.getString("stream_icon");
				StreamItem ch = new StreamItem(name, streamId, stream_icon, "");
				if (item.getInt("tv_archive") != 1 || !item.getString("category_id").equals(categoryId) || !item.getString("stream_type").equals("live"))
				{
					continue;
				}

				list.add(ch);
			}
		}
		catch (Exception e)
		{
		}

		return list;
	}

	/**
	 * Playlist entries whose url passes isStreamUrl, as StreamItems carrying the url where live
	 * items carry a stream id. A missing name, logo or group falls back to Default Name, the text
	 * null and Default group.
	 */
	public final ArrayList getPlaylistStreams()
	{
		ArrayList list = new ArrayList();
		try
		{
			String cache = this.getStringPref("json_playlist", null);
			if (cache == null)
			{
				return list;
			}

			JSONArray array = new JSONArray(cache);
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject item = array.getJSONObject(i);
				if (!isStreamUrl(item.getString("url")))
				{
					continue;
				}

				String name = item.optString("playlistName", "Default Name");
				String stream_icon = item.optString("logo", "null");
				String group = item.optString("group", "Default group");
				String url = item.getString("url");
				list.add(new StreamItem(name, url, stream_icon, group));
			}
		}
		catch (Exception e)
		{
		}
		return list;
	}

	/**
	 * Entries of json_live whose stream_type is exactly radio_streams, without numbers or
	 * favourite state.
	 */
	public final ArrayList getRadioStreams()
	{
		ArrayList list = new ArrayList();
		try
		{
			String cache = this.getStringPref("json_live", null);
			if (cache == null)
			{
				return list;
			}

			JSONArray array = new JSONArray(cache);
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject item = array.getJSONObject(i);
				String name = item.getString("name");
				String streamId = item.getString("stream_id");
				String stream_icon = item.getString("stream_icon");
				StreamItem ch = new StreamItem(name, streamId, stream_icon, "");
				if (!item.getString("stream_type").equals("radio_streams"))
				{
					continue;
				}

				list.add(ch);
			}
		}
		catch (Exception e)
		{
		}
		return list;
	}

	/**
	 * Every live or created_live entry whose name AppHelper.isAdult does not flag, numbered
	 * consecutively across all categories. Favourite state and category id come from the
	 * ChannelCache entry when one exists; otherwise neither is set here.
	 */
	public final ArrayList getLiveStreams()
	{
		ArrayList list = new ArrayList();
		try
		{
			String cache = this.getStringPref("json_live", null);
			if (cache == null)
			{
				return list;
			}

			JSONArray array = new JSONArray(cache);
			int liveCounter = 1;
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject item = array.getJSONObject(i);
				if (AppHelper.isAdult(item.getString("name")))
				{
					continue;
				}

				String name = item.getString("name");
				String streamId = item.getString("stream_id");
				String stream_icon = item.getString("stream_icon");
				StreamItem ch = new StreamItem(name, streamId, stream_icon, "");
				// getEntries() is called once per entry here, while the per-category and
				// favourites readers copy the map once.
				ChannelHealth cached = (ChannelHealth) favorites.getEntries().get(streamId);
				if (cached != null)
				{
					ch.favorite = cached.isFavorite();
					ch.categoryId = cached.categoryId;
				}

				if (!item.getString("stream_type").equals("live") && !item.getString("stream_type").equals("created_live"))
				{
					continue;
				}

				// The counter advances only for kept entries, so skipped radio or adult entries
				// leave no gaps in the numbering.
				ch.number = liveCounter++;
				list.add(ch);
			}
		}
		catch (Exception e)
		{
		}
		return list;
	}

	public final int getLiveCount()
	{
		try
		{
			return this.prefs.getInt("live_size_all", 0);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * Favourite live channels from json_live, each numbered by its position among all live
	 * channels of its own category, so the number matches the one getLiveChannelsByCategory gives.
	 * Example: in a category with live channels A, B and C where only C is a favourite, C gets
	 * number 3. Keys are read with optString, so a missing field does not end the scan.
	 */
	public final ArrayList getFavoriteLiveStreams()
	{
		ArrayList list = new ArrayList();
		// Position of each live channel within its category
		HashMap<String, Integer> positionInCategory = new HashMap<String, Integer>();
		HashMap<String, ChannelHealth> favoritesMap = new HashMap<String, ChannelHealth>(favorites.getEntries());
		try
		{
			String cache = this.getStringPref("json_live", null);
			if (cache == null)
			{
				return list;
			}

			JSONArray array = new JSONArray(cache);
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject item = array.getJSONObject(i);
				String streamType = item.optString("stream_type", "");
				if (!"live".equals(streamType) && !"created_live".equals(streamType))
				{
					continue;
				}

				String categoryId = item.optString("category_id", "");
				String streamId = item.optString("stream_id", "");
				// Counted before the favourite check, so non-favourites still advance their
				// category's position.
				int catPos = ((Integer) positionInCategory.getOrDefault(categoryId, 0)).intValue() + 1;
				positionInCategory.put(categoryId, catPos);

				ChannelHealth cached = favoritesMap.get(streamId);
				if (cached == null || !cached.isFavorite())
				{
					continue;
				}

				String name = item.optString("name", "");
				String stream_icon = item.optString("stream_icon", "");
				CategoryItem cat = this.getLiveCategory(categoryId);
				String categoryName = cat != null ? cat.categoryName : "";
				StreamItem ch = new StreamItem(name, streamId, stream_icon, categoryName);
				ch.categoryId = categoryId;
				ch.number = catPos;
				ch.favorite = true;
				// The status text comes from an app string resource, the same for every favourite.
				ch.setStatusText(this.context.getString(
													2131886167));
				list.add(ch);
			}
		}
		catch (Exception e)
		{
		}
		return list;
	}

	/**
	 * Same query guard as searchSeries. An entry is kept when its lowercased name contains the
	 * lowercased query; failing that, only when the uppercased match holds and stream_type is
	 * live.
	 */
	public final ArrayList searchLiveStreams(String query)
	{
		ArrayList list = new ArrayList();
		if (query != null && !query.isEmpty() && !query.equals(" ") && query.length() != 1)
		{
			try
			{
				String cache = this.getStringPref("json_live", null);
				if (cache == null)
				{
					return list;
				}

				JSONArray array = new JSONArray(cache);
				for (int i = 0; i < array.length(); ++i)
				{
					JSONObject item = array.getJSONObject(i);
					String name = item.getString("name");
					String streamId = item.getString("stream_id");
					String stream_icon = item.getString("stream_icon");
					StreamItem ch = new StreamItem(name, streamId, stream_icon, "");
					ChannelHealth cached = (ChannelHealth) favorites.getEntries().get(streamId);
					if (cached != null)
					{
						ch.favorite = cached.isFavorite();
						ch.categoryId = cached.categoryId;
					}

					if (!name.toLowerCase().contains(query.toLowerCase()) && (!name.toUpperCase().contains(query.toUpperCase()) || !item.getString("stream_type").equals("live")))
					{
						continue;
					}

					// Numbers run 1, 2, 3 in the order matches are found in json_live.
					ch.number = list.size() + 1;
					list.add(ch);
				}
			}
			catch (Exception e)
			{
			}
		}
		return list;
	}

	/**
	 * Database rows come first, in insertion order. json_movie is read only when the query yields
	 * nothing, including after a query error. Only that fallback applies AppHelper.isAdult.
	 */
	public final ArrayList getMoviesByCategory(String categoryId)
	{
		ArrayList list = new ArrayList();
		if (categoryId == null || categoryId.isEmpty())
		{
			return list;
		}

		StreamDatabase streamDatabase = this.database;

		ArrayList<MovieItem> dbMovies = new ArrayList<MovieItem>();

		String userId = streamDatabase.session.getUserId();
		SQLiteDatabase movieById = streamDatabase.database;
		try
		{
			Cursor cur = movieById.query("movie_catalog", new String[]
			{"stream_id", "name", "stream_icon", "rating", "category_id", "category_name"}, "user_id=? AND category_id=?", new String[]{userId, categoryId}, null, null, "id ASC");
			try
			{
				if (cur.moveToFirst())
				{
					do
					{
						String streamId = cur.getString(0);
						String name = cur.getString(1);
						String stream_icon = cur.getString(2);
						String rating = cur.getString(3);
						String categoryIds = cur.getString(4);
						String categoryName = cur.getString(5);
						dbMovies.add(new MovieItem(name, streamId, stream_icon, rating, categoryName, categoryIds));
					}
					while (cur.moveToNext());
				}
			}
			catch (Throwable t)
			{
				// Closes the cursor before rethrowing, adding any close failure as suppressed; the
				// outer catch then swallows an Exception, so a failed query reads as no rows and
				// sends the method to the JSON fallback.
				if (cur != null)
				{
					try
					{
						cur.close();
					}
					catch (Throwable t2)
					{
						t.addSuppressed(t2);
					}
				}

				throw t;
			}
			cur.close();
		}
		catch (Exception e)
		{
		}

		// Any database row wins; the JSON copy is never merged with it.
		if (!dbMovies.isEmpty())
		{
			list.addAll(dbMovies);
			return list;
		}

		String cache = this.getStringPref("json_movie", null);
		if (cache == null || cache.isEmpty())
		{
			return list;
		}

		// json_movie stores no category names, so they come from the category map, empty for an
		// unknown id.
		Map catMap = this.getCategoryMap();
		try
		{
			JSONArray array = new JSONArray(cache);
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject item = array.getJSONObject(i);
				if (!categoryId.equals(item.optString("category_id", "")))
				{
					continue;
				}

				String name = item.optString("name", "");
				if (name.isEmpty() || AppHelper.isAdult(name))
				{
					continue;
				}

				String stream_id = item.optString("stream_id", "");
				if (stream_id.isEmpty())
				{
					continue;
				}

				String icon = item.optString("stream_icon", "");
				String rate = item.optString("rating", "");
				String cat = (String) catMap.getOrDefault(categoryId, "");
				list.add(new MovieItem(name, stream_id, icon, rate, cat, categoryId));
			}
		}
		catch (Exception e)
		{
		}
		return list;
	}

	/**
	 * The counterpart of getPlaylistStreams: entries whose url fails isStreamUrl, as MovieItems
	 * with an empty rating and the url where the other readers put stream_id.
	 */
	public final ArrayList getPlaylistMovies()
	{
		ArrayList list = new ArrayList();
		try
		{
			String cache = this.getStringPref("json_playlist", null);
			if (cache == null)
			{
				return list;
			}

			JSONArray array = new JSONArray(cache);
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject item = array.getJSONObject(i);
				if (isStreamUrl(item.getString("url")))
				{
					continue;
				}

				String name = item.optString("playlistName", "Default Name");
				String stream_icon = item.optString("logo", "null");
				String group = item.optString("group", "Default group");
				String url = item.getString("url");
				list.add(new MovieItem(name, url, stream_icon, "", group));
			}
		}
		catch (Exception e)
		{
		}
		return list;
	}

	/**
	 * Database rows for this user first, with names flagged by AppHelper.isAdult removed;
	 * json_movie is read only when the table has no rows for this user, with the same filter and
	 * names from getCategoryMap.
	 */
	public final ArrayList getAllMovies()
	{
		ArrayList list = new ArrayList();

		StreamDatabase streamDatabase = this.database;

		ArrayList<MovieItem> dbMovies = new ArrayList<MovieItem>();

		String userId = streamDatabase.session.getUserId();
		SQLiteDatabase allMoviesDb = streamDatabase.database;
		try
		{
			Cursor cur = allMoviesDb.query("movie_catalog", new String[]
			{"stream_id", "name", "stream_icon", "rating", "category_id", "category_name"}, "user_id=?", new String[]{userId}, null, null, "id ASC");
			try
			{
				if (cur.moveToFirst())
				{
					do
					{
						String streamId = cur.getString(0);
						String name = cur.getString(1);
						String stream_icon = cur.getString(2);
						String rating = cur.getString(3);
						String categoryIds = cur.getString(4);
						String categoryName = cur.getString(5);
						dbMovies.add(new MovieItem(name, streamId, stream_icon, rating, categoryName, categoryIds));
					}
					while (cur.moveToNext());
				}
			}
			catch (Throwable t)
			{
				if (cur != null)
				{
					try
					{
						cur.close();
					}
					catch (Throwable t2)
					{
						t.addSuppressed(t2);
					}
				}

				throw t;
			}
			cur.close();
		}
		catch (Exception e)
		{
		}

		// When every row is flagged the result is empty, and json_movie is still not consulted
		// because rows did exist.
		if (!dbMovies.isEmpty())
		{
			for (MovieItem movie : dbMovies)
			{
				if (AppHelper.isAdult(movie.name))
				{
					continue;
				}

				list.add(movie);
			}
			return list;
		}

		String cache = this.getStringPref("json_movie", null);
		if (cache == null || cache.isEmpty())
		{
			return list;
		}

		Map catMap = this.getCategoryMap();
		try
		{
			JSONArray array = new JSONArray(cache);
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject item = array.getJSONObject(i);
				String name = item.optString("name", "");
				if (name.isEmpty() || AppHelper.isAdult(name))
				{
					continue;
				}

				String stream_id = item.optString("stream_id", "");
				if (stream_id.isEmpty())
				{
					continue;
				}

				String icon = item.optString("stream_icon", "");
				String rate = item.optString("rating", "");
				String cid = item.optString("category_id", "");
				String cat = (String) catMap.getOrDefault(cid, "");
				list.add(new MovieItem(name, stream_id, icon, rate, cat, cid));
			}
		}
		catch (Exception e)
		{
		}
		return list;
	}

	/**
	 * The database search uses SQL LIKE, so % and _ in the query keep their LIKE meaning, and
	 * SQLite compares ASCII letters without regard to case. The JSON fallback runs only when the
	 * query returns no rows and uses case-folded substring tests instead.
	 */
	public final ArrayList searchMovies(String query)
	{
		ArrayList list = new ArrayList();
		if (query == null || query.isEmpty() || query.equals(" ") || query.length() == 1)
		{
			return list;
		}

		StreamDatabase streamDatabase = this.database;

		ArrayList<MovieItem> dbMovies = new ArrayList<MovieItem>();

		String userId = streamDatabase.session.getUserId();
		SQLiteDatabase movieByName = streamDatabase.database;
		// For example, the query star becomes %star%.
		String searchQuery = StringFormat.concat3("%", query, "%");
		try
		{
			Cursor cur = movieByName.query("movie_catalog", new String[]
			{"stream_id", "name", "stream_icon", "rating", "category_id", "category_name"}, "user_id=? AND name LIKE ?", new String[]{userId, searchQuery}, null, null, "id ASC");
			try
			{
				if (cur.moveToFirst())
				{
					do
					{
						String streamId = cur.getString(0);
						String name = cur.getString(1);
						String stream_icon = cur.getString(2);
						String rating = cur.getString(3);
						String categoryIds = cur.getString(4);
						String categoryName = cur.getString(5);
						dbMovies.add(new MovieItem(name, streamId, stream_icon, rating, categoryName, categoryIds));
					}
					while (cur.moveToNext());
				}
			}
			catch (Throwable t)
			{
				if (cur != null)
				{
					try
					{
						cur.close();
					}
					catch (Throwable t2)
					{
						t.addSuppressed(t2);
					}
				}

				throw t;
			}
			cur.close();
		}
		catch (Exception e)
		{
		}

		if (!dbMovies.isEmpty())
		{
			list.addAll(dbMovies);
			return list;
		}

		String cache = this.getStringPref("json_movie", null);
		if (cache == null || cache.isEmpty())
		{
			return list;
		}

		Map catMap = this.getCategoryMap();
		try
		{
			JSONArray array = new JSONArray(cache);
			for (int i = 0; i < array.length(); ++i)
			{
				JSONObject item = array.getJSONObject(i);
				String name = item.optString("name", "");
				if (name.isEmpty())
				{
					continue;
				}

				if (!name.toLowerCase().contains(query.toLowerCase()) && !name.toUpperCase().contains(query.toUpperCase()))
				{
					continue;
				}

				String stream_id = item.optString("stream_id", "");
				if (stream_id.isEmpty())
				{
					continue;
				}

				String icon = item.optString("stream_icon", "");
				String rate = item.optString("rating", "");
				String cid = item.optString("category_id", "");
				String cat = (String) catMap.getOrDefault(cid, "");
				list.add(new MovieItem(name, stream_id, icon, rate, cat, cid));
			}
		}
		catch (Exception e)
		{
		}
		return list;
	}

	/**
	 * Prefers the stored counter; a 0, whether stored or from a read failure, triggers a COUNT(*)
	 * over this user's rows, and a failed query leaves the result at 0.
	 */
	public final int getMovieCount()
	{
		int count = 0;
		try
		{
			count = this.prefs.getInt("movie_size_all", 0);
		}
		catch (Exception ignored)
		{}

		if (count == 0)
		{
			// Fallback: query database directly
			StreamDatabase streamDatabase = this.database;
			String userId = streamDatabase.session.getUserId();
			SQLiteDatabase movieCountDb = streamDatabase.database;
			try
			{
				Cursor cur = movieCountDb.rawQuery("SELECT COUNT(*) FROM movie_catalog WHERE user_id=?", new String[]
				{userId});
				try
				{
					if (cur.moveToFirst())
					{
						count = cur.getInt(0);
					}
				}
				catch (Throwable t)
				{
					if (cur != null)
					{
						try
						{
							cur.close();
						}
						catch (Throwable t2)
						{
							t.addSuppressed(t2);
						}
					}

					throw t;
				}
				cur.close();
			}
			catch (Exception e)
			{
			}
		}

		return count;
	}

	/**
	 * Groups json_series entries by category_id into lists of SeriesEntry, in stored order within
	 * each list, and caches the result until json_series changes. With no stored JSON it returns a
	 * fresh empty map that is not cached.
	 */
	public final Map getSeriesByCategoryMap()
	{
		String cache = this.getStringPref("json_series", null);
		if (cache == null)
		{
			return new HashMap();
		}

		// The key is read before the map, outside the lock. The block below writes the map before
		// the key, so a key that matches comes with the map built for it, never an older one.
		String cachedKey = this.seriesCacheKey;
		HashMap cached = this.seriesCache;
		if (cached != null && cache.equals(cachedKey))
		{
			return cached;
		}

		synchronized (this)
		{
			cached = this.seriesCache;
			if (cached != null && cache.equals(seriesCacheKey))
			{
				return cached;
			}

			HashMap byCat = new HashMap();
			try
			{
				JSONArray array = new JSONArray(cache);
				for (int i = 0; i < array.length(); ++i)
				{
					JSONObject item = array.getJSONObject(i);
					String cid = item.getString("category_id");
					String name = item.getString("name");
					String stream_id = item.getString("series_id");
					String icon = item.getString("cover");
					String rate = item.getString("rating");
					SeriesEntry series = new SeriesEntry(name, stream_id, icon, rate);
					((List) byCat.computeIfAbsent(cid, key -> new ArrayList())).add(series);
				}
			}
			catch (Exception e)
			{
			}

			// A parse error keeps the entries grouped so far, and that partial map is cached under
			// this key, so the same text is not parsed again until it changes.
			this.seriesCache = byCat;
			this.seriesCacheKey = cache;
			return byCat;
		}
	}

	/**
	 * Same as putStringPref, so a null value removes the key.
	 */
	public final void putString(String key, String value)
	{
		this.putStringPref(key, value);
	}

	/** The value comes first and the key second, as in putIntPref. */
	public final void putInt(int value, String key)
	{
		this.putIntPref(value, key);
	}

	/** The movie category map read back from the database. */
	public final void clearMovieDetailCache()
	{
		// Only empties the movie category map; the next getCategoryMap reloads it from
		// movie_category.
		this.clearCategoryCache();
	}

	public final void clearSeriesDetailCache()
	{
		// Makes the next series read group json_series again.
		this.clearSeriesCache();
	}

	/** All live channels; LiveStreamLoader keeps the most recently added. */
	public final ArrayList getRecentStreams()
	{
		return this.getLiveStreams();
	}

	public final Map getSeriesByCategory()
	{
		return this.getSeriesByCategoryMap();
	}

	/**
	 * When a section (date_tv, date_movies, date_series) was last downloaded, the key that
	 * AppPreferences.getDateValue reads; empty if never.
	 */
	public final String getDate(String key)
	{
		return this.settings.getDateValue(key);
	}

	public final void saveDate(String key)
	{
		// Stores the current time, in the default time zone, as day-month-year
		// hours:minutes:seconds; getDate returns this text for the key.
		this.editor.putString(key, new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new java.util.Date()));
		this.editor.apply();
	}

	public final void clearDate(String key)
	{
		// Removing the key makes the section read as never downloaded, as clearAll does for all
		// three sections.
		this.editor.remove(key);
		this.editor.apply();
	}

	/** The account state for the content gates: "0" may open content. */
	public final String getProfileMode()
	{
		return this.settings.getUserStatus();
	}

	/** Keeps the account and server part of a login reply. */
	public final void saveAuth(AuthRequest request, AuthResult result)
	{
		this.settings.setLoginDetails(request, result);
	}

	/** The allowed output formats of the login reply. */
	public final void saveSessionKey(String formats)
	{
		this.settings.setAllowedFormats(formats);
	}

	public final boolean isLogged()
	{
		return this.settings.isActivated();
	}

	/** Ends the session: not logged in, no login type. */
	public final void setLogout()
	{
		// Only these two keys change; the other settings entries and the catalogue caches stay as
		// they are.
		this.editor.putBoolean("islogged", false);
		this.editor.putString("login_type", "none");
		this.editor.apply();
	}
}
