/*
 * Keeps the app's local state in one SQLite file reached through a lazily built shared helper:
 * saved sources, per-source favourite and recent lists of live channels, movies and series,
 * playback positions, category filters, DNS entries, single URLs, downloads, a movie catalog cache
 * and channel failure records. Most reads and writes are scoped by the user id that the
 * preferences object reports at call time, so switching the active source changes what those
 * queries see. Icon and URL columns, single and source names and source credentials pass through
 * the codec on write and back through it on read, so a field must go through both sides. Most
 * methods swallow exceptions and return an empty list, false, zero or null instead.
 */
package app.iptv.cache;

import model.CategoryItem;
import model.DnsEntry;
import model.DownloadItem;
import model.MovieItem;
import model.SeriesEntry;
import model.SingleUrl;
import model.Source;
import model.StreamItem;
import prefs.AppPreferences;
import codec.Codec;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

// Banco SQLite do app: fontes (users), favoritos/recentes, posicoes de seek, filtros, dns, downloads,
// cache do catalogo de filmes e saude dos canais.
public final class StreamDatabase extends SQLiteOpenHelper {
   /**
    * Volatile so that the double-checked locking in getInstance cannot hand another thread a
    * partly built helper.
    */
   public static volatile StreamDatabase instance;
   /**
    * Its getUserId value is read afresh on each call, not cached, and is concatenated into or
    * bound to the where clauses that keep one source's rows apart from another's.
    */
   public final AppPreferences session;
   /**
    * Encodes icon, URL and credential text before storage and decodes it on read; rows written
    * without it will not decode correctly through the getters.
    */
   public final Codec codec;
   /**
    * Opened writable once in the constructor and shared by every method; close shuts it.
    */
   public final SQLiteDatabase database;
   /**
    * Used by the download methods to find the external files directory.
    */
   public final Context appContext;
   // the same handle and preferences under the names the details screens use
   public final SQLiteDatabase db;
   public final AppPreferences spHelper;

   // colunas da tabela `users` (lista de fontes)
   public final String[] userColumns = {"user_id", "any_name", "user_name", "user_pass", "user_url", "user_type"};

   // colunas das listas ao vivo/filmes/series
   public final String[] liveColumns = {"id", "user_id", "name", "stream_id", "stream_icon"};
   public final String[] movieColumns = {"id", "user_id", "name", "stream_id", "stream_icon", "rating"};
   public final String[] seriesColumns = {"id", "user_id", "name", "series_id", "cover", "rating"};

   // colunas das tabelas filter_*, single, *_seek, dns e download_movie
   public final String[] filterColumns = {"id", "user_id", "filter_id"};
   public final String[] singleColumns = {"id", "any_name", "single_url"};
   /**
    * Shared by movie_seek and epi_seek, which have the same layout.
    */
   public final String[] seekColumns = {"id", "user_id", "stream_id", "title", "seek", "seek_full"};
   /**
    * Shared by tbl_dns_xui and tbl_dns_stream, which have the same layout.
    */
   public final String[] dnsColumns = {"id", "dns_title", "dns_base"};
   public final String[] downloadColumns = {"id", "user_id", "name", "stream_id", "stream_icon", "video_url", "container", "temp_name"};

   /**
    * The unsynchronized null test keeps later calls lock-free, and the second test inside the lock
    * stops two threads that both saw null from building two helpers. The application context is
    * passed so the singleton never holds an activity.
    */
   public static StreamDatabase getInstance(Context context) {
      if (instance == null) {
         synchronized(StreamDatabase.class) {
            if (instance == null) {
               instance = new StreamDatabase(context.getApplicationContext());
            }
         }
      }

      return instance;
   }

   public StreamDatabase(Context context) {
      super(context, "APPLICATION_ID_db_welmetro.db", null, 7);
      this.codec = new Codec(context.getApplicationContext(), 2);
      this.appContext = context.getApplicationContext();
      this.session = new AppPreferences(this.appContext, 24);
      // Opening here rather than lazily makes SQLiteOpenHelper compare the stored version with 7
      // and run onCreate or onUpgrade right away, on the thread that builds the helper.
      this.database = this.getWritableDatabase();
      this.db = this.database;
      this.spHelper = this.session;
   }

   /**
    * Creates 19 tables, each with IF NOT EXISTS. users keys on user_id and channel_health on
    * stream_id, so a channel has at most one health row and saveChannelHealth can replace it
    * whole.
    */
   @Override
   public final void onCreate(SQLiteDatabase db) {
      db.execSQL("CREATE TABLE IF NOT EXISTS single (id INTEGER PRIMARY KEY AUTOINCREMENT, any_name TEXT,single_url TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS fav_live (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,name TEXT,stream_id TEXT,stream_icon TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS recent_live (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,name TEXT,stream_id TEXT,stream_icon TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS movie_seek (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,stream_id TEXT,title TEXT,seek TEXT,seek_full TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS fav_movie (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,name TEXT,stream_id TEXT,stream_icon TEXT,rating TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS recent_movie (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,name TEXT,stream_id TEXT,stream_icon TEXT,rating TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS fav_series (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,name TEXT,series_id TEXT,cover TEXT,rating TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS recent_series (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,name TEXT,series_id TEXT,cover TEXT,rating TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS epi_seek (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,stream_id TEXT,title TEXT,seek TEXT,seek_full TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS tbl_dns_xui (id INTEGER PRIMARY KEY AUTOINCREMENT, dns_title TEXT,dns_base TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS tbl_dns_stream (id INTEGER PRIMARY KEY AUTOINCREMENT, dns_title TEXT,dns_base TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS users (user_id INTEGER PRIMARY KEY AUTOINCREMENT, any_name TEXT,user_name TEXT,user_pass TEXT,user_url TEXT,user_type TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS download_movie (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,name TEXT,stream_id TEXT,stream_icon TEXT,video_url TEXT,container TEXT,temp_name TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS filter_live (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,filter_id TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS filter_movie (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,filter_id TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS filter_series (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,filter_id TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS movie_category (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,category_id TEXT,category_name TEXT)");
      db.execSQL("CREATE TABLE IF NOT EXISTS movie_catalog (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,stream_id TEXT,name TEXT,stream_icon TEXT,rating TEXT,category_id TEXT,category_name TEXT)");
      // movie_category and movie_catalog are indexed with user_id first, matching the user_id=?
      // filters in getMovieCategories and clearCatalog.
      db.execSQL("CREATE INDEX IF NOT EXISTS idx_movie_category_user ON movie_category(user_id)");
      db.execSQL("CREATE INDEX IF NOT EXISTS idx_movie_catalog_user_cat ON movie_catalog(user_id, category_id)");
      db.execSQL("CREATE INDEX IF NOT EXISTS idx_movie_catalog_user_name ON movie_catalog(user_id, name)");
      // Unlike the other per-source tables, channel_health has no user_id column: health rows are
      // keyed only by stream_id and shared by all sources.
      db.execSQL("CREATE TABLE IF NOT EXISTS channel_health (stream_id TEXT PRIMARY KEY, category_id TEXT,category_name TEXT,status INTEGER DEFAULT 0, fail_count INTEGER DEFAULT 0, last_checked INTEGER DEFAULT 0, last_ok INTEGER DEFAULT 0, last_fail INTEGER DEFAULT 0, source TEXT)");
      db.execSQL("CREATE INDEX IF NOT EXISTS idx_channel_health_status ON channel_health (status)");
      db.execSQL("CREATE INDEX IF NOT EXISTS idx_channel_health_category ON channel_health (category_id)");
   }

   /**
    * Any version bump drops all 19 tables, saved sources included, and rebuilds them empty through
    * onCreate, so no stored data survives an upgrade.
    */
   @Override
   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      db.execSQL("DROP TABLE IF EXISTS download_movie");
      db.execSQL("DROP TABLE IF EXISTS fav_series");
      db.execSQL("DROP TABLE IF EXISTS fav_movie");
      db.execSQL("DROP TABLE IF EXISTS fav_live");
      db.execSQL("DROP TABLE IF EXISTS recent_series");
      db.execSQL("DROP TABLE IF EXISTS recent_movie");
      db.execSQL("DROP TABLE IF EXISTS recent_live");
      db.execSQL("DROP TABLE IF EXISTS tbl_dns_xui");
      db.execSQL("DROP TABLE IF EXISTS tbl_dns_stream");
      db.execSQL("DROP TABLE IF EXISTS single");
      db.execSQL("DROP TABLE IF EXISTS users");
      db.execSQL("DROP TABLE IF EXISTS movie_seek");
      db.execSQL("DROP TABLE IF EXISTS epi_seek");
      db.execSQL("DROP TABLE IF EXISTS filter_live");
      db.execSQL("DROP TABLE IF EXISTS filter_movie");
      db.execSQL("DROP TABLE IF EXISTS filter_series");
      db.execSQL("DROP TABLE IF EXISTS movie_category");
      db.execSQL("DROP TABLE IF EXISTS movie_catalog");
      db.execSQL("DROP TABLE IF EXISTS channel_health");
      onCreate(db);
   }

   // Em recent_*: apaga o registro mais antigo quando passa de limit e a entrada repetida antes de inserir.
   public final void saveLive(String table, StreamItem l, int limit) {
      try {
         if ("recent_live".equals(table)) {
            // Only one row is dropped per call: with limit 20 and 21 rows stored, one is deleted
            // and the insert below brings the count back to 21, so the list settles at limit + 1
            // rows.
            Cursor c = this.database.query(table, liveColumns, "user_id=" + this.session.getUserId(), null, null, null, null);
            try { if (c.getCount() > limit) { c.moveToFirst(); this.database.delete(table, "id=?", new String[]{c.getString(c.getColumnIndex("id"))}); } } finally { c.close(); }
            // Removing an earlier row for the same stream moves a replayed channel to the newest
            // position instead of listing it twice.
            if (Boolean.TRUE.equals(this.isLiveStored(table, l.streamId))) this.database.delete(table, "user_id=" + this.session.getUserId() + " AND stream_id=?", new String[]{l.streamId});
         }
         // Favourite tables skip both steps above, so inserting an id that is already there adds a
         // second row; checkFavourite can be used to test first.
         ContentValues cv = new ContentValues();
         cv.put("user_id", this.session.getUserId());
         cv.put("name", l.name);
         cv.put("stream_id", l.streamId);
         // Spaces become %20 before encoding. A null streamIcon throws here and the catch skips
         // the insert, although a deletion above may already have happened.
         cv.put("stream_icon", this.codec.encode(l.streamIcon.replace(" ", "%20")));
         this.database.insert(table, null, cv);
      } catch (Exception ignored) {}
   }

   /**
    * Same trimming and dedupe as saveLive, applied only to recent_movie, with the rating column
    * added.
    */
   public final void saveMovie(String table, MovieItem m, int limit) {
      try {
         if ("recent_movie".equals(table)) {
            Cursor c = this.database.query(table, movieColumns, "user_id=" + this.session.getUserId(), null, null, null, null);
            try { if (c.getCount() > limit) { c.moveToFirst(); this.database.delete(table, "id=?", new String[]{c.getString(c.getColumnIndex("id"))}); } } finally { c.close(); }
            if (Boolean.TRUE.equals(this.isMovieStored(table, m.streamId))) this.database.delete(table, "user_id=" + this.session.getUserId() + " AND stream_id=?", new String[]{m.streamId});
         }
         ContentValues cv = new ContentValues();
         cv.put("user_id", this.session.getUserId());
         cv.put("name", m.name);
         cv.put("stream_id", m.streamId);
         cv.put("stream_icon", this.codec.encode(m.streamIcon.replace(" ", "%20")));
         cv.put("rating", m.rating);
         this.database.insert(table, null, cv);
      } catch (Exception ignored) {}
   }

   /**
    * Same flow as saveLive over series_id and cover; here the user id is bound as an argument
    * rather than concatenated.
    */
   public final void saveSeries(String table, SeriesEntry n, int limit) {
      try {
         if ("recent_series".equals(table)) {
            Cursor c = this.database.query(table, seriesColumns, "user_id=" + this.session.getUserId(), null, null, null, null);
            try { if (c.getCount() > limit) { c.moveToFirst(); this.database.delete(table, "id=?", new String[]{c.getString(c.getColumnIndex("id"))}); } } finally { c.close(); }
            if (Boolean.TRUE.equals(this.isSeriesStored(table, n.seriesId))) this.database.delete(table, "user_id=? AND series_id=?", new String[]{this.session.getUserId(), n.seriesId});
         }
         ContentValues cv = new ContentValues();
         cv.put("user_id", this.session.getUserId());
         cv.put("name", n.name);
         cv.put("series_id", n.seriesId);
         cv.put("cover", this.codec.encode(n.cover.replace(" ", "%20")));
         cv.put("rating", n.rating);
         this.database.insert(table, null, cv);
      } catch (Exception ignored) {}
   }

   /**
    * Turns the active user's rows of a live table into StreamItem objects with a decoded icon and
    * an empty fourth field. A failure midway returns the items read so far, possibly none.
    */
   public final ArrayList getLiveStreams(String table, boolean asc) {
      ArrayList streams = new ArrayList();
      try {
         // asc false gives the newest rows (highest ids) first.
         Cursor c = this.database.query(table, liveColumns, "user_id=" + this.session.getUserId(), null, null, null, "id" + (asc ? " ASC" : " DESC"));
         try {
            if (c.moveToFirst()) do {
               String cover = this.codec.decode(c.getString(c.getColumnIndex("stream_icon")));
               String name = c.getString(c.getColumnIndex("name"));
               String id = c.getString(c.getColumnIndex("stream_id"));
               streams.add(new StreamItem(name, id, cover, ""));
            } while (c.moveToNext());
         } finally { c.close(); }
      } catch (Exception ignored) {}

      return streams;
   }

   /**
    * Same as getLiveStreams for movie tables, with the rating column and an empty fifth field.
    */
   public final ArrayList getMovieStreams(String table, boolean asc) {
      ArrayList streams = new ArrayList();
      try {
         Cursor c = this.database.query(table, movieColumns, "user_id=" + this.session.getUserId(), null, null, null, "id" + (asc ? " ASC" : " DESC"));
         try {
            if (c.moveToFirst()) do {
               String cover = this.codec.decode(c.getString(c.getColumnIndex("stream_icon")));
               String name = c.getString(c.getColumnIndex("name"));
               String id = c.getString(c.getColumnIndex("stream_id"));
               String rating = c.getString(c.getColumnIndex("rating"));
               streams.add(new MovieItem(name, id, cover, rating, ""));
            } while (c.moveToNext());
         } finally { c.close(); }
      } catch (Exception ignored) {}

      return streams;
   }

   /**
    * Same as getLiveStreams for series tables, reading series_id and the decoded cover.
    */
   public final ArrayList getSeriesStreams(String table, boolean asc) {
      ArrayList streams = new ArrayList();
      try {
         Cursor c = this.database.query(table, seriesColumns, "user_id=" + this.session.getUserId(), null, null, null, "id" + (asc ? " ASC" : " DESC"));
         try {
            if (c.moveToFirst()) do {
               String cover = this.codec.decode(c.getString(c.getColumnIndex("cover")));
               String name = c.getString(c.getColumnIndex("name"));
               String id = c.getString(c.getColumnIndex("series_id"));
               String rating = c.getString(c.getColumnIndex("rating"));
               streams.add(new SeriesEntry(name, id, cover, rating));
            } while (c.moveToNext());
         } finally { c.close(); }
      } catch (Exception ignored) {}

      return streams;
   }

   // ---- filtros ----
   public final String getFilterIds(String table) {
      // Joins the active user's filter ids newest first, e.g. ids 3 then 7 give "7,3"; no rows
      // gives an empty string. There is no catch, so a query failure propagates to the caller.
      StringBuilder d = new StringBuilder();
      Cursor c = this.database.query(table, filterColumns, "user_id=" + this.session.getUserId(), null, null, null, "id DESC", null);
      try {
         if (c.moveToFirst()) do {
            if (d.length() > 0) d.append(",");
            d.append(c.getString(c.getColumnIndex("filter_id")));
         } while (c.moveToNext());
      } finally { c.close(); }
      return d.toString();
   }

   /**
    * Inserts without checking isFilterSaved, so adding the same id twice leaves two rows;
    * removeFilter's delete then clears both.
    */
   public final void addFilter(String table, String id) {
      if (id == null) return;
      ContentValues cv = new ContentValues();
      cv.put("filter_id", id);
      cv.put("user_id", this.session.getUserId());
      this.database.insert(table, null, cv);
   }

   /**
    * Deletes every row with this id for the active user; a null or absent id does nothing.
    */
   public final void removeFilter(String table, String id) {
      try {
         if (id != null && Boolean.TRUE.equals(this.isFilterSaved(table, id))) {
            this.database.delete(table, "filter_id=? AND user_id=" + this.session.getUserId(), new String[]{id});
         }
      } catch (Exception ignored) {}
   }

   /**
    * Has no catch, unlike the stored checks below, so query errors propagate; a null id gives
    * FALSE.
    */
   public final Boolean isFilterSaved(String table, String id) {
      if (id == null) return Boolean.FALSE;
      String where = "filter_id=? AND user_id=" + this.session.getUserId();
      Cursor c = this.database.query(table, filterColumns, where, new String[]{id}, null, null, null);
      try { return c.getCount() > 0; } finally { c.close(); }
   }

   // ---- favoritos/recentes ----
   public final boolean isLiveStored(String table, String id) {
      // moveToFirst is true when at least one row matches, the same test as the getCount checks in
      // the movie and series variants; null ids and query errors read as false.
      if (id == null) return false;
      try {
         Cursor c = this.database.query(table, liveColumns, "user_id=" + this.session.getUserId() + " AND stream_id=?", new String[]{id}, null, null, null);
         try { return c.moveToFirst(); } finally { c.close(); }
      } catch (Exception e) { return false; }
   }

   public final boolean isMovieStored(String table, String id) {
      if (id == null) return false;
      try {
         Cursor c = this.database.query(table, movieColumns, "user_id=" + this.session.getUserId() + " AND stream_id=?", new String[]{id}, null, null, null);
         try { return c.getCount() > 0; } finally { c.close(); }
      } catch (Exception e) { return false; }
   }

   /**
    * Matches on series_id, the key that saveSeries writes.
    */
   public final boolean isSeriesStored(String table, String id) {
      if (id == null) return false;
      try {
         Cursor c = this.database.query(table, seriesColumns, "user_id=" + this.session.getUserId() + " AND series_id=?", new String[]{id}, null, null, null);
         try { return c.getCount() > 0; } finally { c.close(); }
      } catch (Exception e) { return false; }
   }

   /** Whether id is in a favourite or recent table of series, movies or live channels. */
   public final Boolean checkFavourite(String table, String id) {
      // Dispatch is by suffix: "fav_series" and "recent_series" go to series, "fav_movie" and
      // "recent_movie" to movies, and anything else, such as "fav_live", to live channels.
      if (table.endsWith("series")) return this.isSeriesStored(table, id);
      if (table.endsWith("movie")) return this.isMovieStored(table, id);
      return this.isLiveStored(table, id);
   }

   /**
    * A null asc is treated as false, so the list comes back newest first; getSeries below does the
    * same.
    */
   public final ArrayList getMovies(String table, Boolean asc) {
      return this.getMovieStreams(table, Boolean.TRUE.equals(asc));
   }

   public final ArrayList getSeries(String table, Boolean asc) {
      return this.getSeriesStreams(table, Boolean.TRUE.equals(asc));
   }

   // ---- seek ----
   public final void saveMovieSeek(String seek, String seekFull, String streamId, String title) {
      // Always writes to movie_seek, as saveSeek does; epi_seek rows are not written through this
      // path.
      this.saveSeek(seek, seekFull, streamId, title);
   }

   /**
    * Titles are stored with apostrophes turned into %27, so the lookup applies the same
    * replacement to match, e.g. "Ocean's 11" is searched as "Ocean%27s 11".
    */
   public final boolean hasSeek(String table, String streamId, String title) {
      if (streamId == null || title == null) return false;
      try {
         Cursor c = this.database.query(table, seekColumns, "user_id=? AND stream_id=? AND title=?", new String[]{this.session.getUserId(), streamId, title.replace("'", "%27")}, null, null, null);
         try { return c.moveToFirst(); } finally { c.close(); }
      } catch (Exception e) { return false; }
   }

   /**
    * Deletes every matching row for the active user in the given table once one is confirmed; null
    * stream or title does nothing.
    */
   public final void removeSeek(String table, String streamId, String title) {
      try {
         if (streamId != null && title != null && Boolean.TRUE.equals(this.hasSeek(table, streamId, title))) {
            this.database.delete(table, "user_id=? AND stream_id=? AND title=?", new String[]{this.session.getUserId(), streamId, title.replace("'", "%27")});
         }
      } catch (Exception ignored) {}
   }

   // substitui a posicao salva do filme (movie_seek) pela nova
   public final void saveSeek(String seek, String seekFull, String streamId, String title) {
      // Delete-then-insert keeps one movie_seek row per user, stream and title; a null stream or
      // title stores nothing.
      if (streamId == null || title == null) return;
      String[] args = {this.session.getUserId(), streamId, title.replace("'", "%27")};
      try {
         if (Boolean.TRUE.equals(this.hasSeek("movie_seek", streamId, title))) {
            this.database.delete("movie_seek", "user_id=? AND stream_id=? AND title=?", args);
         }
         ContentValues cv = new ContentValues();
         cv.put("user_id", this.session.getUserId());
         cv.put("stream_id", streamId);
         cv.put("title", args[2]);
         cv.put("seek", seek);
         cv.put("seek_full", seekFull);
         this.database.insert("movie_seek", null, cv);
      } catch (Exception ignored) {}
   }

   /**
    * Parses the stored seek text as an int: no row, a missing column or a null or empty value give
    * 0, and non-numeric text or a number beyond int range land in the catch and also give 0.
    */
   public final int getSeek(String table, String streamId, String title) {
      if (streamId == null || title == null) return 0;
      String[] args = {this.session.getUserId(), streamId, title.replace("'", "%27")};
      String time = "0";
      try {
         Cursor c = this.database.query(table, seekColumns, "user_id=? AND stream_id=? AND title=?", args, null, null, null);
         try {
            if (c.moveToFirst()) {
               int col = c.getColumnIndex("seek");
               time = col != -1 ? c.getString(col) : "0";
               if (time == null || time.isEmpty()) time = "0";
            }
         } finally { c.close(); }
         return Integer.parseInt(time);
      } catch (Exception ignored) { return 0; }
   }

   /**
    * Same lookup as getSeek on the seek_full column.
    */
   public final int getSeekFull(String table, String streamId, String title) {
      if (streamId == null || title == null) return 0;
      String[] args = {this.session.getUserId(), streamId, title.replace("'", "%27")};
      String time = "0";
      try {
         Cursor c = this.database.query(table, seekColumns, "user_id=? AND stream_id=? AND title=?", args, null, null, null);
         try {
            if (c.moveToFirst()) {
               int col = c.getColumnIndex("seek_full");
               time = col != -1 ? c.getString(col) : "0";
               if (time == null || time.isEmpty()) time = "0";
            }
         } finally { c.close(); }
         return Integer.parseInt(time);
      } catch (Exception ignored) { return 0; }
   }

   // ---- single ----
   public final void saveSingle(SingleUrl s) {
      // The name and URL both go through the codec, the URL after spaces become %20; getSingles
      // decodes both.
      try {
         ContentValues cv = new ContentValues();
         cv.put("any_name", this.codec.encode(s.name));
         cv.put("single_url", this.codec.encode(s.url.replace(" ", "%20")));
         this.database.insert("single", null, cv);
      } catch (Exception ignored) {}
   }

   /**
    * Returns every row regardless of user, in insertion order, with the raw row id as the first
    * field.
    */
   public final ArrayList getSingles() {
      Codec codec = this.codec;
      ArrayList d = new ArrayList();
      try {
         Cursor c = this.database.query("single", singleColumns, null, null, null, null, "id ASC");
         try {
            if (c.moveToFirst()) do {
               String id = c.getString(c.getColumnIndex("id"));
               String name = codec.decode(c.getString(c.getColumnIndex("any_name")));
               String url = codec.decode(c.getString(c.getColumnIndex("single_url")));
               d.add(new SingleUrl(id, name, url));
            } while (c.moveToNext());
         } finally { c.close(); }
      } catch (Exception ignored) {}

      return d;
   }

   // ---- downloads ----
   public final ArrayList getDownloads() {
      // Lists every download row of every source, with no order clause.
      ArrayList d = new ArrayList();
      try {
         Cursor c = this.database.query("download_movie", downloadColumns, null, null, null, null, "");
         try {
            if (c.moveToFirst()) do {
               String id = c.getString(c.getColumnIndex("stream_id"));
               // %27 is turned back into an apostrophe here, so a name stored as "Ocean%27s 11"
               // displays as "Ocean's 11".
               String name = c.getString(c.getColumnIndex("name")).replace("%27", "'");
               // The decoded icon is a local file path, turned into a file URI string.
               String cover = Uri.fromFile(new File(this.codec.decode(c.getString(c.getColumnIndex("stream_icon"))))).toString();
               String ext = c.getString(c.getColumnIndex("container"));
               String temp = c.getString(c.getColumnIndex("temp_name"));
               // A null external files directory makes requireNonNull throw; the catch then
               // returns the items gathered before it.
               File dir = this.appContext.getExternalFilesDir("");
               Objects.requireNonNull(dir);
               // With an external directory /x/files and temp_name abc the path is
               // /x/files/temp/abc, without the container extension.
               String path = dir.getAbsolutePath() + File.separator + "temp/" + temp;
               DownloadItem item = new DownloadItem(name, id, cover, path, ext);
               item.tempName = temp;
               d.add(item);
            } while (c.moveToNext());
         } finally { c.close(); }
      } catch (Exception ignored) {}

      return d;
   }

   // verifica se o arquivo temporario do download (temp_name + extensao) existe em <externalFiles>/temp
   public final Boolean isDownloaded(String streamId, String extension) {
      // No dot is added between temp_name and extension, so the extension must carry its own:
      // temp_name abc and ".mp4" check temp/abc.mp4. Only the first matching row of the active
      // user is checked, and any failure reads as false.
      if (streamId == null || extension == null) return Boolean.FALSE;
      boolean exists = false;
      try {
         File dir = this.appContext.getExternalFilesDir("");
         Objects.requireNonNull(dir);
         File tempDir = new File(dir.getAbsolutePath() + "/temp");
         Cursor c = this.database.query("download_movie", downloadColumns, "user_id=" + this.session.getUserId() + " AND stream_id=?", new String[]{streamId}, null, null, null);
         try {
            if (c.getCount() > 0) {
               c.moveToFirst();
               exists = new File(tempDir, c.getString(c.getColumnIndex("temp_name")) + extension).exists();
            }
         } finally { c.close(); }
      } catch (Exception ignored) {}

      return exists;
   }

   // ---- dns ----
   public final void insertDns(String table, DnsEntry d) {
      // Writes to whichever DNS table is passed; both fields are encoded, the base URL after
      // spaces become %20.
      try {
         ContentValues cv = new ContentValues();
         cv.put("dns_title", this.codec.encode(d.title));
         cv.put("dns_base", this.codec.encode(d.baseUrl.replace(" ", "%20")));
         this.database.insert(table, null, cv);
      } catch (Exception ignored) {}
   }

   /**
    * Decodes both fields in insertion order; row ids are not carried into DnsEntry.
    */
   public final ArrayList getDnsList(String table) {
      Codec codec = this.codec;
      ArrayList d = new ArrayList();
      try {
         Cursor c = this.database.query(table, dnsColumns, null, null, null, null, "id ASC");
         try {
            if (c.moveToFirst()) do {
               String title = codec.decode(c.getString(c.getColumnIndex("dns_title")));
               String base = codec.decode(c.getString(c.getColumnIndex("dns_base")));
               d.add(new DnsEntry(title, base));
            } while (c.moveToNext());
         } finally { c.close(); }
      } catch (Exception ignored) {}

      return d;
   }

   // ---- users ----
   // Grava a fonte (campos ofuscados pelo codec, user_type cru) e devolve o user_id mais recente, ou "0".
   public final String insertUser(Source s) {
      Codec codec = this.codec;
      try {
         String name = codec.encode(s.name);
         String user = codec.encode(s.userName);
         String pass = codec.encode(s.userPass);
         String url = codec.encode(s.userUrl.replace(" ", "%20"));
         ContentValues cv = new ContentValues();
         cv.put("any_name", name);
         cv.put("user_name", user);
         cv.put("user_pass", pass);
         cv.put("user_url", url);
         // user_type is stored as given, and getUsers reads it back without decoding.
         cv.put("user_type", s.userType);
         this.database.insert("users", null, cv);
      } catch (Exception ignored) {}

      // Returns the highest user_id, which after a successful insert is the new row because the
      // column is AUTOINCREMENT; if the insert failed it is the previous highest id, and "0" comes
      // back only when the table is empty or this query fails.
      try {
         Cursor c = this.database.query("users", new String[]{"user_id"}, null, null, null, null, "user_id DESC", "1");
         try { if (c.moveToFirst()) return c.getString(c.getColumnIndex("user_id")); } finally { c.close(); }
      } catch (Exception ignored) {}

      return "0";
   }

   /**
    * Returns every source in id order with decoded fields; rows are not filtered by the active
    * user.
    */
   public final ArrayList getUsers() {
      Codec codec = this.codec;
      ArrayList d = new ArrayList();
      try {
         Cursor c = this.database.query("users", userColumns, null, null, null, null, "user_id ASC");
         try {
            if (c.moveToFirst()) do {
               String id = c.getString(c.getColumnIndex("user_id"));
               String name = codec.decode(c.getString(c.getColumnIndex("any_name")));
               String user = codec.decode(c.getString(c.getColumnIndex("user_name")));
               String pass = codec.decode(c.getString(c.getColumnIndex("user_pass")));
               String url = codec.decode(c.getString(c.getColumnIndex("user_url")));
               String type = c.getString(c.getColumnIndex("user_type"));
               d.add(new Source(id, name, user, pass, url, type));
            } while (c.moveToNext());
         } finally { c.close(); }
      } catch (Exception ignored) {}

      return d;
   }

   /**
    * Removes the source from users and its rows from the favourite, recent and seek tables; the id
    * is concatenated, so it must be a plain numeric id. Filters, downloads, the movie catalog
    * cache and channel health are not touched, and a null id does nothing.
    */
   public final void deleteUserData(String userId) {
      SQLiteDatabase db = this.database;
      try {
         if (userId != null) {
            db.delete("recent_live", "user_id=" + userId, null);
            db.delete("fav_live", "user_id=" + userId, null);
            db.delete("recent_movie", "user_id=" + userId, null);
            db.delete("fav_movie", "user_id=" + userId, null);
            db.delete("recent_series", "user_id=" + userId, null);
            db.delete("fav_series", "user_id=" + userId, null);
            db.delete("epi_seek", "user_id=" + userId, null);
            db.delete("movie_seek", "user_id=" + userId, null);
            db.delete("users", "user_id=" + userId, null);
         }
      } catch (Exception ignored) {}
   }

   // ---- movie catalog cache (categorias + catalogo de filmes) ----
   public final ArrayList getMovieCategories() {
      // Columns are read by position, 0 and 1, which follows the projection order category_id,
      // category_name; changing the projection means changing these indexes. Rows come back in
      // insertion order.
      ArrayList d = new ArrayList();
      String[] args = {this.session.getUserId()};
      try {
         Cursor c = this.database.query("movie_category", new String[]{"category_id", "category_name"}, "user_id=?", args, null, null, "id ASC");
         try {
            if (c.moveToFirst()) do {
               String id = c.getString(0);
               String name = c.getString(1);
               d.add(new CategoryItem(id, name));
            } while (c.moveToNext());
         } finally { c.close(); }
      } catch (Exception ignored) {}

      return d;
   }

   /**
    * Delegates to clearCatalog.
    */
   public final void clearMovies() {
      this.clearCatalog();
   }

   /**
    * Deletes only the active user's catalog and category rows; other sources' caches stay.
    */
   public final void clearCatalog() {
      String[] args = {this.session.getUserId()};
      try {
         this.database.delete("movie_catalog", "user_id=?", args);
         this.database.delete("movie_category", "user_id=?", args);
      } catch (Exception ignored) {}
   }

   // ---- channel health (fontes passiva e ativa) ----
   // A coluna "source" nao alimenta campo algum do leitor — gravada no INSERT e descartada aqui.
   public static ChannelHealth readChannelHealth(Cursor c) {
      // The cursor must already sit on a row that includes every named column, as the full-column
      // queries below provide; a missing column gives index -1 and the read then throws.
      String streamId = c.getString(c.getColumnIndex("stream_id"));
      String categoryId = c.getString(c.getColumnIndex("category_id"));
      String categoryName = c.getString(c.getColumnIndex("category_name"));
      int status = c.getInt(c.getColumnIndex("status"));
      int failCount = c.getInt(c.getColumnIndex("fail_count"));
      c.getLong(c.getColumnIndex("last_checked"));
      long lastOk = c.getLong(c.getColumnIndex("last_ok"));
      long lastFail = c.getLong(c.getColumnIndex("last_fail"));
      c.getString(c.getColumnIndex("source"));
      return new ChannelHealth(streamId, categoryId, categoryName, status, failCount, lastOk, lastFail);
   }

   /**
    * Returns null when no row exists or the query fails, which saveChannelHealth treats as a first
    * failure.
    */
   public final ChannelHealth getChannelHealth(String streamId) {
      try {
         Cursor c = this.database.query("channel_health", null, "stream_id=?", new String[]{streamId}, null, null, null);
         try {
            if (c.moveToFirst()) return readChannelHealth(c);
         } finally { c.close(); }
      } catch (Exception ignored) {}

      return null;
   }

   /**
    * Loads every health row keyed by stream_id; a failure midway returns the rows read so far.
    */
   public final ConcurrentHashMap getAllChannelHealth() {
      ConcurrentHashMap map = new ConcurrentHashMap();
      try {
         Cursor c = this.database.query("channel_health", null, null, null, null, null, null);
         try {
            if (c.moveToFirst()) do {
               ChannelHealth e = readChannelHealth(c);
               map.put(e.streamId, e);
            } while (c.moveToNext());
         } finally { c.close(); }
      } catch (Exception ignored) {}

      return map;
   }

   // Registra uma falha do canal; pela fonte passiva o status so vira 1 a partir da terceira falha.
   public final void saveChannelHealth(String streamId, String categoryId, String categoryName, boolean isPassive) {
      // A null or empty stream id records nothing.
      if (TextUtils.isEmpty(streamId)) return;

      long now = System.currentTimeMillis();
      // The existing row supplies the previous count, category and last_ok that the replacement
      // row carries forward.
      ChannelHealth existing = this.getChannelHealth(streamId);

      // Mantem a categoria existente se nao foi fornecida
      if (TextUtils.isEmpty(categoryId)) categoryId = existing != null ? existing.categoryId : "";
      if (TextUtils.isEmpty(categoryName)) categoryName = existing != null ? existing.categoryName : "";

      ContentValues cv = new ContentValues();
      cv.put("stream_id", streamId);
      cv.put("category_id", categoryId);
      cv.put("category_name", categoryName);
      // Passive failures 1 and 2 keep status 0 and the third sets 1; an active failure sets status
      // 1 even on the first record, with failCount 1.
      int failCount = existing != null ? existing.failCount + 1 : 1;
      cv.put("status", isPassive && failCount < 3 ? 0 : 1);
      cv.put("last_checked", now);
      cv.put("last_fail", now);
      // last_ok is carried over, or 0 for a new row; nothing in this method sets it to a success
      // time.
      cv.put("last_ok", existing != null ? existing.lastOk : 0L);
      cv.put("fail_count", failCount);
      cv.put("source", isPassive ? "passive" : "active");

      try {
         // CONFLICT_REPLACE on the stream_id primary key swaps the whole row, which is why every
         // column is filled above rather than only the changed ones.
         this.database.insertWithOnConflict("channel_health", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
      } catch (Exception ignored) {}
   }

   /** A failure of a played channel, as saveChannelHealth records it. */
   public final void recordFailure(String streamId, String categoryId, String categoryName, boolean isPassive) {
      this.saveChannelHealth(streamId, categoryId, categoryName, isPassive);
   }

   /**
    * Synchronized and guarded by isOpen, so a second call does nothing; the handle is closed
    * before the helper's own close.
    */
   @Override
   public final synchronized void close() {
      SQLiteDatabase db = this.database;
      if (db != null && db.isOpen()) {
         this.database.close();
         super.close();
      }
   }
}
