/*
 * Runs one of five background jobs chosen by the constructor. The constructor stores the job
 * number in which and the job's inputs and outputs in the untyped fields one, two and three.
 * checkExpiry prepares the UI and calls super.checkExpiry, runTask does the work and returns a
 * status string, and onResult casts its argument back to that string. Each of the three switches
 * on which and casts the fields back to the types its constructor stored. Jobs: save a single URL
 * (0), load movie cast (1), timed refresh of series, movies and live streams (2), and post a
 * request that yields poster items (3) or device accounts (4). runTask returns "1" on success, "0"
 * on failure and, only in job 2, "2" when no refresh was due.
 */
package app.handlers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.ThemoviedbAPI;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ListLoadCallback;
import listeners.ItemsLoadListener;
import app.executor.AppHelper;
import app.executor.TaskExecutor;
import app.iptv.cache.StreamCache;
import app.iptv.loader.ContentLoader;
import model.CastMember;
import model.DeviceAccount;
import app.item.PosterItem;
import model.SingleUrl;
import callbacks.AdapterListener;
import okhttp3.RequestBody;
import prefs.AppPreferences;
import state.PlaybackState;
import app.welmetro.adapter.MultiTypeAdapter2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.AddSingleURLActivity;
import lantevik.welmetro.activity.DetailsMovieActivity;
import lantevik.welmetro.activity.LauncherActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handler class for various stream and TMDB operations
 */
public final class StreamUpdateTask extends TaskExecutor {
    /**
     * Jobs 0 and 1 hold the calling activity, job 2 a LauncherActivityHolder, and jobs 3 and 4 the
     * ArrayList that runTask fills.
     */
    public final Object one;
    /**
     * Job 0 holds the URL, job 1 the cast list, job 2 AppPreferences, and jobs 3 and 4 the
     * callback notified in checkExpiry and onResult.
     */
    public final Object two;
    /**
     * Job 0 holds the name, job 1 the movie id, job 2 the StreamCache, and jobs 3 and 4 the
     * RequestBody to post.
     */
    public final Object three;
    /**
     * Set once by a constructor to a value from 0 to 4; the default branches in each switch handle
     * 4.
     */
    public final int which;

    /**
     * Constructor for auto-update operations of all content types
     * @param context application context
     * @param activity holder of the launcher activity
     */
    public StreamUpdateTask(Context context, LauncherActivityHolder activity) {
        super();
        which = 2;
        this.one = activity;
        this.two = new AppPreferences(context, 24);
        // The cache holds the update_date stamp and the stored series and live JSON that job 2
        // compares against and rewrites.
        this.three = new StreamCache(context);
    }

    @Override
    public String runTask() {
        switch (which) {
            // Any exception from saveSingle becomes "0", which onResult turns into re-enabled
            // views and a failure toast.
            case 0:
                try {
                    ((AddSingleURLActivity)one).database.saveSingle(new SingleUrl("", (String) three, (String) two));
                    return "1";
                } catch (Exception ignored) {
                    return "0";
                }
            case 1:
                try {
                    String movieId = (String) three;
                    // The key comes from the activity's config preferences, with an empty default.
                    String str = ((SharedPreferences)((DetailsMovieActivity)one).config.sharedPreferences).getString("tmdb_key", "");
                    // With a null id or key the response is the empty string, and new
                    // JSONObject("") throws, so the job returns "0".
                    String response = movieId != null && str != null ? AppHelper.fetchWithApiKey(AppHelper.host(ThemoviedbAPI.getMovieCredits(movieId)), str) : "";
                    JSONArray jSONArray = new JSONObject(response).getJSONArray("cast");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        // An entry without id, name or profile_path makes getString throw, so the
                        // job returns "0". onResult then hides the cast even though earlier
                        // entries are already in the list.
                        JSONObject castJson = jSONArray.getJSONObject(i);
                        String id = castJson.getString("id");
                        String name = castJson.getString("name");
                        // An empty profile_path becomes the literal "null"; otherwise spaces are
                        // escaped, so "a b.jpg" becomes "a%20b.jpg".
                        String profile_path = castJson.getString("profile_path").isEmpty() ? "null" : castJson.getString("profile_path").replace(" ", "%20");
                        ((ArrayList) two).add(new CastMember(name, profile_path));
                    }
                    return "1";
                } catch (Exception ignored) {
                    return "0";
                }
            case 2:
                try {
                    // The stamp is rewritten before the three updates run. The update methods
                    // swallow their own exceptions, so a failed fetch still waits a full interval
                    // before the next try.
                    if (needsUpdate()) {
                        StreamCache streamCache = (StreamCache) three;
                        Calendar calendar = Calendar.getInstance();
                        streamCache.putStringPref("update_date", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(calendar.getTime()));
                        // Order is series, movies, then live; a failure in one section does not
                        // skip the next.
                        updateSeries();
                        updateMovies();
                        updateLiveStreams();
                        return "1";
                    } else return "2";
                } catch (Exception ignored) {
                    return "0";
                }

            case 3:
                try {
                    // Posts the caller's RequestBody. A response that is not a JSON object holding
                    // the expected array throws and yields "0".
                    String apiResponse = AppHelper.postRequest(AppHelper.host("https://admin.portal.example/api"), (RequestBody) three);
                    JSONArray jSONArray = new JSONObject(apiResponse).getJSONArray("awehTv");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject obj = jSONArray.getJSONObject(i);
                        // Entries carrying a success field are skipped; only the others become
                        // PosterItems.
                        if (!obj.has("success")) {
                            String poster = obj.getString("poster_image");
                            ((ArrayList) one).add(new PosterItem(poster));
                        } else {
                            String sucess = obj.getString("success");
                            String msg = obj.getString("MSG");
                        }
                    }
                    return "1";
                } catch (Exception ex) {
                    Random random = AppHelper.random;
                    return "0";
                }
            default:
                try {
                    // Same request and parsing as job 3, except that entries become DeviceAccount
                    // objects.
                    String apiResponse = AppHelper.postRequest(AppHelper.host("https://admin.portal.example/api"), (RequestBody) three);
                    JSONArray jSONArray = new JSONObject(apiResponse).getJSONArray("awehTv");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject obj = jSONArray.getJSONObject(i);
                        if (!obj.has("success")) {
                            // Each account entry must hold id, user_type, user_name, user_password
                            // and dns_base, or getString throws and the job returns "0"; only the
                            // last four go into the DeviceAccount.
                            String userId = obj.getString("id");
                            String userType = obj.getString("user_type");
                            String userName = obj.getString("user_name");
                            String userPassword = obj.getString("user_password");
                            String dnsBase = obj.getString("dns_base");
                            String deviceId = obj.has("device_id") ? obj.getString("device_id") : obj.has("activation_code") ? obj.getString("activation_code") : null;
                            ((ArrayList) one).add(new DeviceAccount(userType, userName, userPassword, dnsBase));
                        } else {
                            String sucess = obj.getString("success");
                            String msg = obj.getString("MSG");
                        }
                    }
                    return "1";
                } catch (Exception ex) {
                    Random random = AppHelper.random;
                    return "0";
                }
        }
    }

    @Override
    public void onResult(Object obj) {
        switch (which) {
            case 0:
                String str = (String) obj;
                AddSingleURLActivity addSingleURLActivity = (AddSingleURLActivity)one;
                // Nothing is done when the activity is finishing, so a closing screen's dialog and
                // views are left alone.
                if (!addSingleURLActivity.isFinishing()) {
                    addSingleURLActivity.progressDialog.dismiss();
                    if (str.equals("1")) {
                        // On success the login type is saved, then AddSingleURLRunnable with 1
                        // runs on the main looper 500 ms later.
                        addSingleURLActivity.preferences.setLoginType("single_stream");
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new AddSingleURLRunnable(addSingleURLActivity, 1), 500);
                    } else {
                        // On failure the views disabled in checkExpiry are enabled again and a
                        // failure message is shown.
                        AddSingleURLActivity.setViewsEnabled(addSingleURLActivity, true);
                        Toasty.makeText(addSingleURLActivity, addSingleURLActivity.getString(R.string.failed_to_load_url), 0);
                    }
                    return;
                }
                return;
            case 1:
                String str2 = (String) obj;
                DetailsMovieActivity detailsMovieActivity = (DetailsMovieActivity)one;
                if (!detailsMovieActivity.isFinishing()) {
                    // The progress bar is hidden in every outcome, success or not.
                    detailsMovieActivity.findViewById(R.id.pb_cast).setVisibility(View.GONE);
                    // On "0" the cast header set VISIBLE in checkExpiry is hidden with the
                    // progress bar.
                    if (str2.equals("1")) {
                        ArrayList<CastMember> castMembers = (ArrayList) two;
                        // On "1" with an empty list the header is hidden too, so it shows only
                        // when at least one member was parsed.
                        if (castMembers != null && !castMembers.isEmpty()) {
                            RecyclerView recyclerView = detailsMovieActivity.findViewById(R.id.rv_cast);
                            // Cast members are laid out in one horizontal, non-reversed row.
                            LinearLayoutManager scrollingLayout = new LinearLayoutManager(detailsMovieActivity, LinearLayoutManager.HORIZONTAL, false);
                            recyclerView.setLayoutManager(scrollingLayout);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(new MultiTypeAdapter2(castMembers, new AdapterListener(12, detailsMovieActivity, castMembers), 1));

                            detailsMovieActivity.findViewById(R.id.cast).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            detailsMovieActivity.findViewById(R.id.cast).setVisibility(View.GONE);
                        }
                    } else {
                        detailsMovieActivity.findViewById(R.id.cast).setVisibility(View.GONE);
                    }
                    return;
                }
                return;
            case 2:
                String str3 = (String) obj;
                // The launcher opens the next screen whether runTask returned "0", "1" or "2"; the
                // result string is not checked.
                LauncherActivity activity = ((LauncherActivityHolder) one).activity;
                if (!activity.isFinishing()) {
                    activity.loadingView.setVisibility(View.GONE);
                    AppHelper.openNextScreen(activity);
                }
                // shutdownExecutor runs even when the activity is finishing, unlike the UI steps
                // above.
                shutdownExecutor();
                return;
            case 3:
                // Jobs 3 and 4 pass the status and the list to the callback, which decides what
                // "0" means; on "0" the list may still hold entries parsed before the failure.
                String str6 = (String) obj;
                ArrayList<PosterItem> posters = (ArrayList) one;
                ((ListLoadCallback) two).onEnd(str6, posters);
                return;
            default:
                String str7 = (String) obj;
                ArrayList<DeviceAccount> dataList = (ArrayList) one;
                ((ItemsLoadListener) two).onEnd(str7, dataList);
                return;
        }
    }

    @Override
    public void checkExpiry() {
        // Each branch prepares its screen and calls super.checkExpiry; job 1 makes the super call
        // before its view changes, the others after.
        switch (which) {
            case 0:
                AddSingleURLActivity addSingleURLActivity = (AddSingleURLActivity)one;
                // Inputs are disabled and the dialog shown here; onResult undoes both unless the
                // activity is finishing.
                AddSingleURLActivity.setViewsEnabled(addSingleURLActivity, false);
                addSingleURLActivity.progressDialog.show();
                super.checkExpiry();
                return;
            case 1:
                DetailsMovieActivity detailsMovieActivity = (DetailsMovieActivity)one;
                super.checkExpiry();
                // While the cast loads, the header and progress bar show and the list is hidden;
                // onResult reverses these.
                detailsMovieActivity.findViewById(R.id.cast).setVisibility(View.VISIBLE);
                detailsMovieActivity.findViewById(R.id.pb_cast).setVisibility(View.VISIBLE);
                detailsMovieActivity.findViewById(R.id.rv_cast).setVisibility(View.GONE);
                return;
            case 2:
                LauncherActivityHolder launcherHolder = (LauncherActivityHolder) one;
                // The loading view shown here is hidden in onResult once the refresh ends.
                launcherHolder.activity.loadingView.setVisibility(View.VISIBLE);
                super.checkExpiry();
                return;
            case 3:
                ((ListLoadCallback) two).onStart();
                super.checkExpiry();
                return;
            default:
                ((ItemsLoadListener) two).onStart();
                super.checkExpiry();
        }
    }

    /**
     * Checks if an update is needed based on the last update date and update frequency.
     *
     * @return true if update is needed, false otherwise
     */
    public boolean needsUpdate() {
        StreamCache manager = (StreamCache) this.three;

        // If the update date is not stored (first time), save the current date and return true
        if (manager.getStringPref("update_date", "").isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            manager.putStringPref("update_date", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(calendar.getTime()));
            return true;
        }

        Boolean needsUpdate = true;
        String updateDate = manager.getStringPref("update_date", "");
        // Interval in hours comes from the add_data preference of the AppPreferences, defaulting
        // to 24.
        int updateFrequency = ((SharedPreferences)((AppPreferences) this.two).sharedPreferences).getInt("add_data", 24);
        Random random = AppHelper.random;

        try {
            // A stored date that cannot be parsed makes this return true, so the update rewrites it.
            needsUpdate = false; // No update when no date is stored

            // The empty case returned above, so this branch always runs.
            if (!updateDate.isEmpty()) {
                // Parse the stored update date
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                // Parsing uses the default locale and time zone, the same as when the stamp was
                // written.
                Date parsedDate = format.parse(updateDate);
                Date currentDate = new Date();

                // Calculate the time difference (in hours)
                long timeDiffMillis = currentDate.getTime() - parsedDate.getTime();
                // Integer division truncates. For example, 26.9 hours since the stamp gives 26;
                // with the default of 24 the refresh is due only from 25 full hours, since the
                // test below is strictly greater. A stamp in the future gives a negative value and
                // no update.
                int hoursDiff = (int) (timeDiffMillis / 1000 / 3600);

                // Check if the time difference exceeds the update frequency
                needsUpdate = hoursDiff > updateFrequency;
            }
        } catch (Exception ex) {
            needsUpdate = true;
        }

        // The boxed Boolean is compared with equals, so this returns its plain value.
        return needsUpdate.equals(true);
    }

    /**
     * Update movies streams
     */
    public void updateMovies() {
        AppPreferences helper = (AppPreferences) this.two;
        try {
            // Nothing is fetched unless date_movies has a value; an empty one ends the method.
            String moviesDate = helper.getDateValue("date_movies");
            if (moviesDate.isEmpty()) return;

            String date_movies = helper.getDateValue("date_movies");

            SharedPreferences sharedPreferences = (SharedPreferences) helper.sharedPreferences;
            // The auto-update switch defaults to true when never set.
            boolean auto_update_movies = sharedPreferences.getBoolean("auto_update_movies", true);

            if (auto_update_movies) {
                if (date_movies.isEmpty()) return;

                // Fetches the VOD list with the stored user name and password; an empty response
                // leaves the cache as it was.
                String jsonResponse = AppHelper.postRequest(helper.getApiUrl("player_api.php"), AppHelper.getApiRequest("get_vod_streams", helper.getUserName(), helper.getUserPassword()));
                if (jsonResponse.isEmpty()){
                    return;
                }
                ((StreamCache) this.three).saveMovieCatalog(jsonResponse);
                // The flag is set to "1" for other code to read; nothing here resets it.
                PlaybackState.moviesDateFlag = "1";
            }
        } catch (Exception ignored) {
            Random random = AppHelper.random;
        }
    }

    /**
     * Update series streams
     */
    public void updateSeries() {
        AppPreferences helper = (AppPreferences) this.two;
        StreamCache streamCache = (StreamCache) this.three;
        try {
            String seriesDate = helper.getDateValue("date_series");
            if (seriesDate.isEmpty()) return;

            String date_series = helper.getDateValue("date_series");

            SharedPreferences sharedPreferences = (SharedPreferences) helper.sharedPreferences;
            boolean auto_update_series = sharedPreferences.getBoolean("auto_update_series", true);

            if (auto_update_series) {
                if (date_series.isEmpty()) return;

                String apiResponse = AppHelper.postRequest(helper.getApiUrl("player_api.php"), AppHelper.getApiRequest("get_series", helper.getUserName(), helper.getUserPassword()));
                if (apiResponse.isEmpty()) return;

                // A response that is not a JSON array throws and is swallowed below; an empty
                // array leaves the cache untouched.
                JSONArray jsonSeries = new JSONArray(apiResponse);
                if (jsonSeries.length() == 0) return;
                int existingSeriesCount = streamCache.getSeriesCount();
                // For example, 120 fetched against 118 cached stores 120 and the new JSON; a
                // changed list that still has 118 entries is not stored.
                if (jsonSeries.length() != existingSeriesCount) { // Only update if the series count has changed
                    streamCache.putIntPref(jsonSeries.length(), "series_size_all");
                    streamCache.putStringPref("json_series", apiResponse);
                    // The series cache is cleared only after the new count and JSON are stored.
                    streamCache.clearSeriesCache();
                    PlaybackState.seriesDateFlag = "1";
                }
            }
        } catch (Exception ignored) {
            Random random = AppHelper.random;
        }
    }

    /**
     * Update live streams
     */
    public void updateLiveStreams() {
        StreamCache cache = (StreamCache) this.three;
        AppPreferences prefs = (AppPreferences) this.two;
        try {
            String tvDate = prefs.getDateValue("date_tv");
            SharedPreferences sharedPreferences = (SharedPreferences) prefs.sharedPreferences;
            if (tvDate.isEmpty()) return;

            String date_tv = prefs.getDateValue("date_tv");
            boolean auto_update_tv = sharedPreferences.getBoolean("auto_update_live", true);
            if (auto_update_tv && !date_tv.isEmpty()) {
                String apiResponse = AppHelper.postRequest(prefs.getApiUrl("player_api.php"), AppHelper.getApiRequest("get_live_streams", prefs.getUserName(), prefs.getUserPassword()));
                if (apiResponse.isEmpty()) return;

                // Streams are filtered by the blocklist and the cached live categories before
                // counting, so the comparison uses the filtered count.
                String blockedCategories = sharedPreferences.getString("live_channel_blocklist", "");
                String filteredStreams = ContentLoader.filterStreams(apiResponse, cache.getStringPref("json_live_cat", ""), blockedCategories);
                JSONArray streamArray = new JSONArray(filteredStreams);
                if (streamArray.length() == 0) return;
                int existingLiveCount = cache.getLiveCount();
                if (streamArray.length() != existingLiveCount) { // Only update if the live stream count has changed
                    cache.putIntPref(streamArray.length(), "live_size_all");
                    // The count and flag are updated even if filterStreams returned null, but the
                    // stored JSON is then kept.
                    if (filteredStreams != null) {
                        cache.putStringPref("json_live", filteredStreams);
                    }
                    PlaybackState.tvDateFlag = "1";
                }
            }
        } catch (Exception ignored) {
            Random random = AppHelper.random;
        }
    }

    /**
     * Job 1 starts with an empty list in two, which runTask fills and onResult shows.
     */
    public StreamUpdateTask(DetailsMovieActivity detailsMovieActivity, String movieId) {
        super();
        this.which = 1;
        this.one = detailsMovieActivity;
        this.three = movieId;
        this.two = new ArrayList();
    }

    /**
     * Job 4 collects DeviceAccount entries in a new list and reports to the listener.
     */
    public StreamUpdateTask(ItemsLoadListener movieLoadCallback, RequestBody requestParams) {
        super();
        this.which = 4;
        this.one = new ArrayList();
        this.two = movieLoadCallback;
        this.three = requestParams;
    }

    /**
     * Job 3 collects PosterItem entries in a new list and reports to the callback.
     */
    public StreamUpdateTask(ListLoadCallback listLoadCallback, RequestBody requestParams) {
        super();
        this.which = 3;
        this.one = new ArrayList();
        this.two = listLoadCallback;
        this.three = requestParams;
    }

    /**
     * Single URL mode: name is stored in three and url in two.
     */
    public StreamUpdateTask(AddSingleURLActivity addSingleURLActivity, String name, String url) {
        super();
        // Job 0: the activity's database is used in runTask, and its dialog and views in
        // checkExpiry and onResult.
        this.which = 0;
        this.one = addSingleURLActivity;
        this.three = name;
        this.two = url;
    }
}
