/*
 * Runs one of six background jobs over a set of untyped shared fields, picked by the mode each
 * constructor fixes. checkExpiry fires the job's start hook or progress UI, where it has one, and
 * then delegates to TaskExecutor. runTask does the network, cache or file work and returns "1" or
 * "0". onResult takes a status string matching those values and turns it into a callback, a UI
 * update or a database row. runTask fills or overwrites result and extra, and onResult reads them
 * back, so for a given mode each field must mean the same thing in all three methods.
 */
package app.iptv.loader;

import app.welmetro.listener.ActionCallback;

import prefs.AppPreferences;

import app.support.dispatch.ActionDispatcher;

import app.handlers.ActivityTask;
import app.handlers.ResultCallback;

import app.welmetro.adapter.MultiTypeAdapter2;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.nemosofts.utils.ThemoviedbAPI;

import model.CatchUpItem;
import model.DownloadItem;
import model.EpgItem;
import model.GalleryItem;
import model.SeriesEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import okhttp3.RequestBody;

import lantevik.welmetro.activity.CatchUpEpgActivity;
import lantevik.welmetro.activity.DownloadService;
import lantevik.welmetro.activity.GalleryActivity;
import lantevik.welmetro.activity.SearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import actions.Action;

import app.executor.AppHelper;
import app.executor.TaskExecutor;
import app.iptv.cache.StreamCache;
import app.iptv.cache.StreamDatabase;

import app.callback.EpgLoadListener;
import app.callback.PanelRequestCallback;

import download.DownloadHelper;

import codec.Codec;

/**
 * One task class serves six jobs, and the constructor chooses the mode. The shared fields hold
 * different types per mode. In mode 0 (search), request is the cache and extra is the query. Modes
 * 1 (EPG) and 2 (catch-up) keep the listener or dispatcher in extra and the params in target. Mode
 * 3 posts params for a PanelRequestCallback. Mode 4 loads a gallery. Mode 5 saves an icon image and
 * writes a download row.
 */
public final class BackgroundTask extends TaskExecutor {

    /**
     * Holds the callback in modes 0, 3 and 4, the request body in modes 1 and 2, and the base file
     * name for the saved icon in mode 5.
     */
    public final Object target;
    /**
     * Holds the StreamCache in mode 0, an AppPreferences in modes 1, 2 and 4, the request body in
     * mode 3 and the DownloadItem in mode 5.
     */
    public final Object request;
    /**
     * Not final because runTask replaces it: mode 3 stores the last "success" value here and mode
     * 5 the saved image path or "0". Other modes keep what the constructor set, and mode 5 leaves
     * it null until runTask runs.
     */
    public Object extra;
    /**
     * The output list in modes 0, 1, 2 and 4, the last "MSG" string in mode 3, and the
     * DownloadHelper in mode 5.
     */
    public Object result;
    public final int mode;
    
    /**
     * extra starts at "0" and result at "", so onEnd receives these values when the reply holds no
     * awehTv entries or fails to parse.
     */
    public BackgroundTask(PanelRequestCallback callback, RequestBody params) {
        this.mode = 3;
        this.extra = "0";
        this.result = "";
        this.target = callback;
        this.request = params;
    }

    /**
     * The StreamCache built from the activity is what runTask searches; result starts empty and
     * receives at most 20 entries.
     */
    public BackgroundTask(SearchActivity context, String query, ResultCallback dataCallback) {
        this.mode = 0;
        this.result = new ArrayList<SeriesEntry>();
        this.target = dataCallback;
        this.extra = query;
        this.request = new StreamCache(context);
    }

    /**
     * The AppPreferences built here is the store runTask reads the tmdb_key setting from; category
     * becomes the id used for the image lookup.
     */
    public BackgroundTask(GalleryActivity context, String category, Action callback) {
        this.mode = 4;
        this.result = new ArrayList<GalleryItem>();
        this.extra = category;
        this.target = callback;
        this.request = new AppPreferences(context, 24);
    }

    /**
     * The listener goes in extra, not target, so checkExpiry and onResult cast extra to
     * EpgLoadListener in this mode.
     */
    public BackgroundTask(Context context, EpgLoadListener callback, RequestBody params) {
        this.mode = 1;
        this.result = new ArrayList<EpgItem>();
        this.extra = callback;
        this.target = params;
        this.request = new AppPreferences(context, 24);
    }

    /**
     * The dispatcher's target must be the CatchUpEpgActivity, since checkExpiry and onResult cast
     * it to reach the progress dialog and list.
     */
    public BackgroundTask(CatchUpEpgActivity context, ActionDispatcher dispatcher, RequestBody params) {
        this.mode = 2;
        this.result = new ArrayList<CatchUpItem>();
        this.extra = dispatcher;
        this.target = params;
        this.request = new AppPreferences(context, 24);
    }

    /**
     * result holds the helper here, and runTask later writes the saved image path into extra.
     */
    public BackgroundTask(DownloadHelper helper, DownloadItem item, String filename) {
        this.mode = 5;
        this.result = helper;
        this.request = item;
        this.target = filename;
    }

    @Override
    public void checkExpiry() {
        // Each mode runs its own start step first and then TaskExecutor's checkExpiry; mode 5 has
        // no case and runs only the inherited step.
        switch (mode) {
            case 0:
                ((ResultCallback) target).onStart();
                super.checkExpiry();
                break;

            case 1:
                ((EpgLoadListener) extra).onStart();
                super.checkExpiry();
                break;

            case 2:
                // Catch-up has no start callback; it shows the activity's progress dialog, which
                // onResult dismisses.
                ActionDispatcher dispatcher = (ActionDispatcher) extra;
                ((CatchUpEpgActivity) dispatcher.target).progressDialog.show();
                super.checkExpiry();
                break;

            case 3:
                ((PanelRequestCallback) target).onStart();
                super.checkExpiry();
                break;

            case 4:
                // The spinner replaces the empty view only while no gallery items are shown, so a
                // reload over existing items shows no spinner.
                GalleryActivity activity = (GalleryActivity) ((Action) target).target;
                if (activity.items.isEmpty()) {
                    activity.emptyContainer.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
                super.checkExpiry();
                break;

            default:
                super.checkExpiry();
        }
    }

    @Override
    public final String runTask() {
        // Mode 5 has no case of its own and is handled by default.
        switch (mode) {
            case 4:
                try {
                    JSONArray imagesArray = null;
                    final String id = (String) extra;
                    // The value named language is the tmdb_key setting, defaulting to an empty
                    // string, and it goes to the request along with the movie images URL built
                    // from the id.
                    final String language = ((SharedPreferences) ((AppPreferences) request).sharedPreferences).getString("tmdb_key", "");
                    Random mRandom = AppHelper.random;

                    String responseData = "";
                    // With a null id, responseData stays empty and the JSONObject constructor
                    // throws, which the catch turns into "0".
                    if (id != null && language != null) {
                        String movieImagesUrl = AppHelper.host(ThemoviedbAPI.getMovieImages(id));
                        responseData = AppHelper.doInBackground_tmdb(movieImagesUrl, language);
                    }
                    JSONObject imagesObject = new JSONObject(responseData);

                    // Backdrops are added before posters; for example, 3 backdrops and 2 posters
                    // give 5 items, the first 3 from backdrops. A missing array throws and returns
                    // "0", but entries already added stay in result.
                    imagesArray = imagesObject.getJSONArray("backdrops");
                    for (int i = 0; i < imagesArray.length(); i++) {
                        JSONObject object = imagesArray.getJSONObject(i);
                        String filePath = object.getString("file_path");
                        int width = object.getInt("width");
                        int height = object.getInt("height");
                        ((ArrayList<GalleryItem>) result).add(new GalleryItem(height, width, filePath));
                    }

                    imagesArray = imagesObject.getJSONArray("posters");
                    for (int i = 0; i < imagesArray.length(); i++) {
                        JSONObject object = imagesArray.getJSONObject(i);
                        String filePath = object.getString("file_path");
                        int width = object.getInt("width");
                        int height = object.getInt("height");
                        ((ArrayList<GalleryItem>) result).add(new GalleryItem(height, width, filePath));
                    }
                    return "1";
                } catch (Exception e) {
                    Random mRandom = AppHelper.random;
                    return "0";
                }

            case 3:
                String json_response = "";
                String contentType = "";
                try {
                    // Posts the request body to the fixed panel endpoint and expects an awehTv
                    // array in the reply.
                    String postUrl = AppHelper.host("https://admin.tvportal.example/api");
                    json_response = AppHelper.doInBackground_json(postUrl, (RequestBody) request);
                    JSONObject object = new JSONObject(json_response);
                    JSONArray jsonArray = object.getJSONArray("awehTv");
                    // Each entry overwrites extra and result, so only the last entry's success and
                    // MSG reach onEnd; with two entries, the first pair is lost.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        extra = objJson.getString("success");
                        result = objJson.getString("MSG");
                    }
                    // "1" means the reply parsed, not that the server reported success; that flag
                    // travels separately in extra.
                    contentType = "1";
                } catch (Exception e) {
                    contentType = "0";
                    Random mRandom = AppHelper.random;
                }
                return contentType;

            case 2:
                json_response = null;
                contentType = "";
                try {
                    // The URL comes from the stored server settings through getApiUrl, and target
                    // supplies the posted parameters.
                    String postUrl = ((AppPreferences) request).getApiUrl("player_api.php");
                    json_response = AppHelper.doInBackground_json(postUrl, (RequestBody) target);
                    JSONObject object = new JSONObject(json_response);
                    // A reply without epg_listings still returns "1" with an empty list, which
                    // onResult shows as the empty state.
                    if (object.has("epg_listings")) {
                        JSONArray jsonArray = object.getJSONArray("epg_listings");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);

                            // Each key read here must exist, because getString and getInt throw on
                            // a missing key and end the loop with "0"; items added before that
                            // stay in result.
                            String id = objJson.getString("id");
                            String epg_id = objJson.getString("start");
                            String title = objJson.getString("end");
                            String descr = objJson.getString("title");
                            String s_time = objJson.getString("start_timestamp");
                            String e_time = objJson.getString("stop_timestamp");
                            int has_archive = objJson.getInt("has_archive");

                            // Only listings with has_archive equal to 1 are kept; of three
                            // listings flagged 1, 0 and 1, two CatchUpItems are added.
                            if (objJson.getInt("has_archive") == 1) {
                                CatchUpItem catchUpItem = new CatchUpItem(epg_id, title, descr, s_time, e_time, has_archive);
                                ((ArrayList<CatchUpItem>) result).add(catchUpItem);
                            }
                        }
                    }
                    contentType = "1";
                } catch (Exception e) {
                    contentType = "0";
                    Random mRandom = AppHelper.random;
                }
                return contentType;

            case 1:
                json_response = null;
                contentType = "";
                try {
                    String postUrl = ((AppPreferences) request).getApiUrl("player_api.php");
                    json_response = AppHelper.doInBackground_json(postUrl, (RequestBody) target);
                    JSONObject object = new JSONObject(json_response);
                    // Unlike catch-up, every listing is kept and only title and the two timestamps
                    // reach the EpgItem, yet start and end are still read, so their absence fails
                    // the parse.
                    if (object.has("epg_listings")) {
                        JSONArray jsonArray = object.getJSONArray("epg_listings");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objJson = jsonArray.getJSONObject(i);

                            String epg_id = objJson.getString("start");
                            String title = objJson.getString("end");
                            String descr = objJson.getString("title");
                            String s_time = objJson.getString("start_timestamp");
                            String e_time = objJson.getString("stop_timestamp");

                            EpgItem epgModel = new EpgItem(descr, s_time, e_time);
                            ((ArrayList<EpgItem>) result).add(epgModel);
                        }
                    }
                    contentType = "1";
                } catch (Exception e) {
                    contentType = "0";
                    Random mRandom = AppHelper.random;
                }
                return contentType;

            case 0:
                try {

                    // The matches are copied into a local list before reversing, so the reversal
                    // acts only on this copy.
                    ArrayList<SeriesEntry> items = new ArrayList<>(((StreamCache) request).searchSeries((String) extra));

                    if (items.isEmpty()) {
                        return "0";
                    } else {
                        // Reversing and then taking the first 20 keeps the last 20 matches in
                        // reverse order: with 35 matches, the 35th down to the 16th are returned.
                        Collections.reverse(items);
                        for (int i = 0; i < Math.min(20, items.size()); i++) {
                            ((ArrayList<SeriesEntry>) result).add(items.get(i));
                        }
                    }
                    return "1";
                } catch (Exception e) {
                    Random mRandom = AppHelper.random;
                    return "0";
                }

            default:
                String img = ((DownloadItem) request).streamIcon;
                String tempDir = (String) target;
                String finalPath = "0";
                DownloadHelper helper = (DownloadHelper) result;
                // An empty icon URL skips the download and reports "0".
                if (img != null && img.isEmpty()) {
                    finalPath = "0";
                } else {
                    try (InputStream in = DownloadHelper.openStream(img)) {
                        // decodeStream returns null for data it cannot decode; throwing
                        // IOException sends that case down the same "0" path as a failed read.
                        Bitmap bmp = BitmapFactory.decodeStream(in);
                        if (bmp == null) throw new IOException("Not an image: " + img);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // The image is re-encoded as JPEG at quality 80 into memory before any
                        // file is opened, so a decode failure creates no file.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);

                        // Files go into a tempim folder under the service's app-specific external
                        // files directory, which mkdirs creates on first use.
                        File saveDir = new File(((DownloadService) helper.service).getExternalFilesDir("").getAbsolutePath() + File.separator + "/tempim/");
                        if (!saveDir.exists()) {
                            saveDir.mkdirs();
                        }

                        // The file is named after target plus ".jpg"; an existing file of that
                        // name is reused and the FileOutputStream overwrites its contents.
                        File file = new File(saveDir, tempDir + ".jpg");
                        if (!file.exists()) {
                            if (!file.createNewFile()) {
                                Random mRandom = AppHelper.random;
                            }
                        }

                        try (FileOutputStream os = new FileOutputStream(file)) {
                            os.write(out.toByteArray());
                        }
                        finalPath = file.getAbsolutePath();
                    } catch (IOException e) {
                        finalPath = "0";
                    }
                }

                // The saved path, or "0", is left in extra for onResult, which copies it into the
                // DownloadItem.
                extra = finalPath;
                if (finalPath.equals("0")) {
                    return "0";
                } else {
                    return "1";
                }
        }
    }

    @Override
    public final void onResult(Object o) {
        String s = (String) o;
        switch (mode) {
            case 4:
                ArrayList<GalleryItem> galleryItems = (ArrayList<GalleryItem>) result;
                GalleryActivity galleryActivity = (GalleryActivity) ((Action) target).target;
                // "1" with items adds them to the activity's list and sets a fresh adapter over
                // the whole list; "1" with no items and "0" each set a different message before
                // updateViewState.
                if (s.equals("1")) {
                    if (!galleryItems.isEmpty()) {
                        galleryActivity.items.addAll(galleryItems);
                        MultiTypeAdapter2 adapter = new MultiTypeAdapter2(galleryActivity.items, new ActionCallback(galleryActivity, 25), 4);
                        galleryActivity.recyclerView.setAdapter(adapter);
                        galleryActivity.recyclerView.scheduleLayoutAnimation();
                        galleryActivity.updateViewState();
                    } else {
                        galleryActivity.message = galleryActivity.getString(2131886234);
                        galleryActivity.updateViewState();
                    }
                } else {
                    galleryActivity.message = galleryActivity.getString(2131886239);
                    galleryActivity.updateViewState();
                }
                break;

            // Passes the parse status, the server's success value and its MSG to onEnd, or the
            // constructor defaults when none arrived.
            case 3:
                ((PanelRequestCallback) target).onEnd(s, (String) extra, (String) result);
                break;

            case 2:
                ArrayList<CatchUpItem> catchUpItems = (ArrayList<CatchUpItem>) result;
                CatchUpEpgActivity catchUpActivity = (CatchUpEpgActivity) ((ActionDispatcher) extra).target;
                // Nothing is touched once the activity is finishing; the status string is not
                // checked here, only whether the list has items, and an empty list calls
                // setEmpty(false).
                if (!catchUpActivity.isFinishing()) {
                    catchUpActivity.progressDialog.dismiss();
                    if (!catchUpItems.isEmpty()) {
                        // Old entries are cleared before the new ones are added, so a reload
                        // replaces the list; an ActivityTask then takes over.
                        if (!catchUpActivity.arrayList.isEmpty()) {
                            catchUpActivity.arrayList.clear();
                        }
                        catchUpActivity.arrayList.addAll(catchUpItems);
                        new ActivityTask(catchUpActivity, 1).execute();
                    } else {
                        catchUpActivity.setEmpty(false);
                    }
                }
                break;

            // EPG and search pass the status and the filled list straight to their callbacks.
            case 1:
                ((EpgLoadListener) extra).onEnd(s, (ArrayList<EpgItem>) result);
                break;

            case 0:
                ((ResultCallback) target).onEnd(s, (ArrayList<SeriesEntry>) result);
                break;

            default:
                DownloadItem downloadItem = (DownloadItem) request;
                // A failed icon save stores the text "null", not a null reference, so that text is
                // what gets encoded into stream_icon.
                if (!s.equals("1")) {
                    extra = "null";
                }
                downloadItem.streamIcon = (String) extra;
                downloadItem.tempName = (String) target;
                // The helper's database is cast to StreamDatabase, whose codec encodes the icon
                // and video URL and whose session supplies the user id.
                StreamDatabase database = (StreamDatabase) ((DownloadHelper) result).database;
                Codec ci = database.codec;
                // Any failure while encoding or inserting is caught and dropped, so no row is
                // written and nothing reaches the caller.
                try {
                    // Single quotes in the name become %27 before storage, while the icon and
                    // video URL go through the codec instead.
                    String name = downloadItem.name.replace("'", "%27");
                    String stream_icon = ci.encode(downloadItem.streamIcon);
                    String video_url = ci.encode(downloadItem.videoUrl);

                    ContentValues values = new ContentValues();
                    values.put("user_id", database.session.getUserId());
                    values.put("stream_id", downloadItem.streamId);
                    values.put("name", name);
                    values.put("stream_icon", stream_icon);
                    values.put("video_url", video_url);
                    values.put("container", downloadItem.container);
                    values.put("temp_name", downloadItem.tempName);
                    database.database.insert("download_movie", null, values);
                } catch (Exception e) {
                    Random mRandom = AppHelper.random;
                }
                break;
        }
    }
}
