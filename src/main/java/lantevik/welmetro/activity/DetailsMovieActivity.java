/*
 * Shows one movie's details on a landscape screen and offers play, favourite, gallery and
 * download. onCreate fills the fields from the intent, wires the buttons and, when online, runs
 * loadDetails on a new thread, which posts get_vod_info and overwrites fields from the reply, then
 * posts DispatchRunnable 23 to the main thread. Offline it calls refreshDetails at once with the
 * intent's values. refreshDetails puts the fields into the views and starts the poster, the
 * backdrop and the cast task. playMovie, toggleFavourite and download read the same fields, so
 * they use whatever values are loaded at the moment of the tap.
 */
package lantevik.welmetro.activity;

import app.handlers.BlurImageCallback;
import app.handlers.StreamUpdateTask;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Random;

import app.support.dispatch.CallbackDispatcher;
import app.executor.AppHelper;
import app.iptv.cache.StreamDatabase;
import app.welmetro.listener.DispatchRunnable;
import model.MovieItem;
import prefs.AppPreferences;

import lantevik.welmetro.R;

/**
 * A movie's details: the intent brings stream_id, stream_name, stream_icon and stream_rating, and
 * get_vod_info fills in the rest. Shows a blurred backdrop, the TMDB cast, the gallery, the
 * favourite toggle, the download (where ui_download allows) and play.
 */
public class DetailsMovieActivity extends BaseActivity {

    public AppPreferences config;
    public StreamDatabase dbHelper;
    public ImageView poster;
    /** The poster URL; CallbackDispatcher type 9 caches the loaded poster under it. */
    public String posterTarget;
    /**
     * Shown on the backdrop when there is no poster URL; public so it can be changed before
     * refreshDetails runs.
     */
    public int placeholderResId = R.drawable.placeholder;

    public String streamId = "";
    public String streamName = "";
    public String streamIcon = "";
    public String streamRating = "";
    /**
     * Default extension when movie_data gives none; it goes into the play extra with a leading
     * dot, into the download URL and into the downloaded check.
     */
    public String container = "mp4";
    public String tmdbId = "";
    public String plot = "";
    public String genre = "";
    public String releaseDate = "";
    public String backdrop = "";

    /** Picasso keeps targets weakly, so the backdrop target lives as long as the screen. */
    private final Target backdropTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Both outcomes go through a new BlurImageCallback with mode 0 on the backdrop view.
            new BlurImageCallback(DetailsMovieActivity.this, findViewById(R.id.iv_details_backdrop), 0).onBitmapLoaded(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            new BlurImageCallback(DetailsMovieActivity.this, findViewById(R.id.iv_details_backdrop), 0).onLoadFailed();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    @Override
    public final int getLayoutId() {
        return R.layout.activity_details_movie;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        config = new AppPreferences(this, 24);
        dbHelper = StreamDatabase.getInstance(this);

        Intent intent = getIntent();
        // The intent values stand until loadDetails replaces them; a missing extra leaves its
        // field null in place of the "" default.
        streamId = intent.getStringExtra("stream_id");
        streamName = intent.getStringExtra("stream_name");
        streamIcon = intent.getStringExtra("stream_icon");
        streamRating = intent.getStringExtra("stream_rating");

        poster = findViewById(R.id.iv_details_poster);
        ((TextView) findViewById(R.id.tv_details_title)).setText(streamName);

        findViewById(R.id.iv_back_action).setOnClickListener(v -> finish());
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_action).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_play).setOnClickListener(v -> playMovie());
        findViewById(R.id.btn_favourite).setOnClickListener(v -> toggleFavourite());
        findViewById(R.id.btn_gallery).setOnClickListener(v -> {
            Intent gallery = new Intent(this, GalleryActivity.class);
            gallery.putExtra("tmdb_id", tmdbId);
            startActivity(gallery);
        });
        findViewById(R.id.btn_download).setOnClickListener(v -> download());

        // The download button shows only when downloads are allowed and ui_download, true by
        // default, is on; Boolean.TRUE.equals treats a null from isDownloadAllowed as false.
        boolean downloadShown = Boolean.TRUE.equals(config.isDownloadAllowed())
                && config.sharedPreferences.getBoolean("ui_download", true);
        findViewById(R.id.btn_download).setVisibility(downloadShown ? View.VISIBLE : View.GONE);
        // Reads the favourite state from the intent's stream id now, so the icon is right before
        // any reply arrives.
        updateFavouriteIcon();
        findViewById(R.id.btn_play).requestFocus();

        if (!NetworkUtils.isConnected(this)) {
            // Offline shows an error toast and then the intent's values, skipping the request.
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
            refreshDetails();
            return;
        }
        // The details are read off the main thread; refreshDetails runs on it afterwards.
        new Thread(() -> {
            loadDetails();
            runOnUiThread(new DispatchRunnable(this, 23));
        }).start();
    }

    /** Reads get_vod_info into the fields; whatever the panel leaves out keeps the intent's value. */
    public final void loadDetails() {
        try {
            // Posts to player_api.php with action get_vod_info, vod_id set to streamId and the
            // saved credentials; this runs on the worker thread and blocks it until the reply.
            String json = AppHelper.postRequest(config.getApiUrl("player_api.php"), AppHelper.buildEpgRequest(
                    "get_vod_info", "vod_id", streamId, config.getUserName(), config.getUserPassword()));
            JSONObject root = new JSONObject(json);
            JSONObject info = root.optJSONObject("info");
            if (info != null) {
                // tmdb_id, plot, genre and releasedate are overwritten whenever info is present,
                // with "" for missing keys, while rating, movie_image and name replace the
                // intent's values only when non-empty.
                tmdbId = info.optString("tmdb_id", "");
                plot = info.optString("plot", "");
                genre = info.optString("genre", "");
                releaseDate = info.optString("releasedate", "");
                if (!info.optString("rating", "").isEmpty()) {
                    streamRating = info.optString("rating", "");
                }
                if (!info.optString("movie_image", "").isEmpty()) {
                    streamIcon = info.optString("movie_image", "");
                }
                // Only the first backdrop is kept; an empty or missing array leaves backdrop as
                // "", and refreshDetails then falls back to the poster.
                JSONArray backdrops = info.optJSONArray("backdrop_path");
                if (backdrops != null && backdrops.length() > 0) {
                    backdrop = backdrops.optString(0, "");
                }
            }
            JSONObject data = root.optJSONObject("movie_data");
            if (data != null) {
                // Falls back to the current container, "mp4" unless already changed, when the key
                // is absent.
                container = data.optString("container_extension", container);
                if (!data.optString("name", "").isEmpty()) {
                    streamName = data.optString("name", "");
                }
            }
        } catch (Exception e) {
            // Any failure, from the network or the JSON, ends the parse where it is: fields
            // already set keep their new values and the rest keep the intent's.
            Random random = AppHelper.random;
        }
    }

    /** Shows the loaded details, the poster, the blurred backdrop and starts the cast. */
    public final void refreshDetails() {
        // The reply can arrive after the user has left, so a finishing activity skips all view
        // work.
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.pb_loading).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_details_title)).setText(streamName);
        ((TextView) findViewById(R.id.tv_details_rating)).setText(streamRating);
        ((TextView) findViewById(R.id.program_year)).setText(releaseDate);
        ((TextView) findViewById(R.id.program_genre)).setText(genre);
        ((TextView) findViewById(R.id.program_desc)).setText(plot);

        // Recorded before the Picasso load that is given CallbackDispatcher 9, so the URL is
        // already on the activity when that callback runs.
        posterTarget = streamIcon;
        if (streamIcon != null && !streamIcon.isEmpty()) {
            Picasso.get().load(streamIcon).placeholder(R.drawable.placeholder_portrait).error(R.drawable.placeholder_portrait)
                    .into(poster, new CallbackDispatcher(this, 9));
            // Uses the first backdrop_path entry, or the poster when there is none, and sends it
            // to backdropTarget for blurring.
            String backdropUrl = backdrop.isEmpty() ? streamIcon : backdrop;
            Picasso.get().load(backdropUrl).into(backdropTarget);
        } else {
            // Without a poster URL both images get placeholders and Picasso is never called.
            poster.setImageResource(R.drawable.placeholder_portrait);
            ((ImageView) findViewById(R.id.iv_details_backdrop)).setImageResource(placeholderResId);
        }

        // The gallery and the cast need the movie's TMDB id; the cast also needs the TMDB key.
        findViewById(R.id.btn_gallery).setVisibility(tmdbId.isEmpty() ? View.GONE : View.VISIBLE);
        // ui_cast defaults to true, but an empty tmdb_key turns the cast off; with both set and a
        // known tmdbId, StreamUpdateTask is started with that id.
        boolean castShown = config.sharedPreferences.getBoolean("ui_cast", true)
                && !config.sharedPreferences.getString("tmdb_key", "").isEmpty();
        if (castShown && !tmdbId.isEmpty()) {
            new StreamUpdateTask(this, tmdbId).execute();
        }
        // Checked again here because the reply may have changed container.
        updateDownloadState();
    }

    /** Plays the movie in ExoPlayerActivity, which resolves the URL and resumes from movie_seek. */
    public final void playMovie() {
        Intent intent = new Intent(this, ExoPlayerActivity.class);
        intent.putExtra("player_type", "movie");
        intent.putExtra("movie_id", streamId);
        intent.putExtra("movie_title", streamName);
        intent.putExtra("movie_container", "." + container);
        intent.putExtra("movie_rating", streamRating);
        intent.putExtra("movie_poster", streamIcon);
        startActivity(intent);
    }

    public final void toggleFavourite() {
        // Toggles on the stored state, not on the icon: a stored movie is deleted by user id and
        // stream id, otherwise it is saved with an empty last field and 0.
        if (dbHelper.isMovieStored("fav_movie", streamId)) {
            dbHelper.database.delete("fav_movie", "user_id=? AND stream_id=?", new String[]{config.getUserId(), streamId});
            Toasty.makeText(this, getString(R.string.remove_to_fav), 0);
        } else {
            dbHelper.saveMovie("fav_movie", new MovieItem(streamName, streamId, streamIcon, streamRating, ""), 0);
            Toasty.makeText(this, getString(R.string.added_to_fav), 0);
        }
        updateFavouriteIcon();
    }

    public final void updateFavouriteIcon() {
        ((ImageView) findViewById(R.id.btn_favourite)).setImageResource(
                dbHelper.isMovieStored("fav_movie", streamId) ? R.drawable.ic_favorite_fill : R.drawable.ic_favorite);
    }

    /**
     * Queues the movie in DownloadService: the file goes to temp/ under the app's external files
     * dir as "name_id.container". A second tap while this movie is queued cancels the downloads.
     */
    public final void download() {
        // The URL is the server URL, "movie/", user, password, then id and extension, e.g. id 42
        // with container "mp4" ends in "/42.mp4".
        String url = config.getServerUrl() + "movie/" + config.getUserName() + "/" + config.getUserPassword()
                + "/" + streamId + "." + container;
        // If this URL is in DownloadService.urlList while the service runs, the tap sends
        // ACTION_CANCEL and returns rather than queuing the movie again.
        if (DownloadService.instance != null && DownloadService.urlList.contains(url)) {
            Intent cancel = new Intent(this, DownloadService.class);
            cancel.setAction(DownloadService.ACTION_CANCEL);
            startService(cancel);
            Toasty.makeText(this, getString(R.string.lbl_download_cancelled), 0);
            return;
        }
        if (Boolean.TRUE.equals(dbHelper.isDownloaded(streamId, "." + container))) {
            return;
        }
        // getExternalFilesDir gives null when external storage is unavailable, so that case shows
        // an error toast instead of starting the service.
        File dir = getExternalFilesDir("");
        if (dir == null) {
            Toasty.makeText(this, true, getString(R.string.err_error_message), 0);
            return;
        }
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction(DownloadService.ACTION_START);
        intent.putExtra("download_url", url);
        // The service gets a temp folder under the external files dir and a name of title,
        // underscore and id, e.g. "Film_42"; the container travels as its own extra.
        intent.putExtra("download_path", dir.getAbsolutePath() + File.separator + "temp");
        intent.putExtra("download_name", streamName + "_" + streamId);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("stream_name", streamName);
        intent.putExtra("stream_icon", streamIcon);
        intent.putExtra("container", container);
        startService(intent);
        Toasty.makeText(this, getString(R.string.lbl_download_started), 0);
    }

    /** The download button reads "downloaded" once the file of this movie is in temp/. */
    public final void updateDownloadState() {
        // Only sets the downloaded label; nothing here puts the original text back.
        if (Boolean.TRUE.equals(dbHelper.isDownloaded(streamId, "." + container))) {
            ((TextView) findViewById(R.id.btn_download)).setText(R.string.lbl_downloaded);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
