/*
 * Shows one series' details with its seasons and episodes on a landscape screen. onCreate reads
 * the series from the intent, wires the favourite, trailer, back and report buttons, gives both
 * lists vertical layouts and, when online, runs loadDetails on a new thread, then refreshDetails
 * on the main thread. loadDetails fills the info fields and groups episodes by season into
 * seasonEpisodes and seasonList; refreshDetails shows them and selects the first season. Switching
 * season means setting seasonId and calling loadEpisodes, which rebuilds episodes from the map and
 * sets a new adapter.
 */
package lantevik.welmetro.activity;

import app.handlers.BlurImageCallback;
import app.handlers.ClickListener;
import app.handlers.DetailsSeriesClickListener;
import app.handlers.DetailsSeriesEpisodeClickListener;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Random;

import app.executor.AppHelper;
import app.iptv.cache.StreamDatabase;
import app.welmetro.adapter.MultiTypeAdapter;
import app.welmetro.adapter.SeriesEpisodeAdapter;
import app.welmetro.item.DateItem;
import model.Episode;
import prefs.AppPreferences;

import lantevik.welmetro.R;

/**
 * A series' details: the intent brings stream_id (the series id), stream_name, stream_icon and
 * stream_rating, and get_series_info fills in the info, the seasons and their episodes. A season
 * tap (ClickListener 20) loads its episodes; an episode tap (DetailsSeriesEpisodeClickListener)
 * plays from there on. Favourite and trailer are DetailsSeriesClickListener 0 and 1, report is
 * ClickListener 0.
 */
public class DetailsSeriesActivity extends BaseActivity {

    public AppPreferences config;
    public StreamDatabase dbHelper;
    /**
     * One handler object, shared by the season adapter and every episode adapter, through which
     * both reach this activity.
     */
    public DetailsSeriesEpisodeClickListener episodeHandler;
    public int placeholderResId = R.drawable.placeholder;

    public String seriesId = "";
    public String seriesTitle = "";
    public String seriesCover = "";
    public String seriesRating = "";
    /**
     * Taken from youtube_trailer; while empty, refreshDetails hides the trailer button.
     */
    public String trailerId = "";
    public String plot = "";
    public String genre = "";
    public String releaseDate = "";
    public String backdrop = "";

    public ImageView favIcon;
    /**
     * Key into seasonEpisodes of the season shown; refreshDetails sets it to the first season.
     */
    public String seasonId = "";
    public ArrayList<DateItem> seasonList = new ArrayList<>();
    /**
     * Backing list of the episode adapter; loadEpisodes clears and refills it in place.
     */
    public ArrayList<Episode> episodes = new ArrayList<>();
    /** The episodes of every season, by season id, as get_series_info lists them. */
    public final LinkedHashMap<String, ArrayList<Episode>> seasonEpisodes = new LinkedHashMap<>();

    /** Picasso keeps targets weakly, so the backdrop target lives as long as the screen. */
    private final Target backdropTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The series screen passes mode 1 to BlurImageCallback, where the movie screen passes
            // 0.
            new BlurImageCallback(DetailsSeriesActivity.this, findViewById(R.id.iv_details_backdrop), 1).onBitmapLoaded(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            new BlurImageCallback(DetailsSeriesActivity.this, findViewById(R.id.iv_details_backdrop), 1).onLoadFailed();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    @Override
    public final int getLayoutId() {
        return R.layout.activity_details_series;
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
        episodeHandler = new DetailsSeriesEpisodeClickListener(this);

        Intent intent = getIntent();
        // Intent values show until the reply arrives; a missing extra leaves its field null.
        seriesId = intent.getStringExtra("stream_id");
        seriesTitle = intent.getStringExtra("stream_name");
        seriesCover = intent.getStringExtra("stream_icon");
        seriesRating = intent.getStringExtra("stream_rating");

        favIcon = findViewById(R.id.btn_favourite);
        favIcon.setOnClickListener(new DetailsSeriesClickListener(this, 0));
        findViewById(R.id.btn_trailer).setOnClickListener(new DetailsSeriesClickListener(this, 1));
        findViewById(R.id.iv_back_action).setOnClickListener(new DetailsSeriesClickListener(this, 2));
        findViewById(R.id.btn_report).setOnClickListener(new ClickListener(0, this, null));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_back_action).setVisibility(View.GONE);
        }

        RecyclerView seasons = findViewById(R.id.rv_seasons);
        seasons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerView episodeList = findViewById(R.id.rv_episodes);
        episodeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ((TextView) findViewById(R.id.tv_details_title)).setText(seriesTitle);
        // The favourite state is read once here with checkFavourite on fav_series;
        // Boolean.TRUE.equals treats a null result as not stored.
        favIcon.setImageResource(Boolean.TRUE.equals(dbHelper.checkFavourite("fav_series", seriesId))
                ? R.drawable.ic_favorite_fill : R.drawable.ic_favorite);

        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, true, getString(R.string.err_internet_not_connected), 0);
            // Offline, refreshDetails runs with empty season and episode lists, so no season or
            // episode is shown.
            refreshDetails();
            return;
        }
        // The details are read off the main thread; refreshDetails runs on it afterwards.
        new Thread(() -> {
            loadDetails();
            // refreshDetails reads the lists the worker filled, so it has to run only after
            // loadDetails returns, which this order gives.
            runOnUiThread(this::refreshDetails);
        }).start();
    }

    /** Reads get_series_info: the info, then the episodes grouped by season. */
    public final void loadDetails() {
        try {
            String json = AppHelper.postRequest(config.getApiUrl("player_api.php"), AppHelper.buildEpgRequest(
                    "get_series_info", "series_id", seriesId, config.getUserName(), config.getUserPassword()));
            JSONObject root = new JSONObject(json);
            JSONObject info = root.optJSONObject("info");
            if (info != null) {
                // name, cover and rating replace the intent's values only when non-empty; plot,
                // genre, releaseDate and youtube_trailer are overwritten whenever info is present,
                // with "" for missing keys.
                if (!info.optString("name", "").isEmpty()) {
                    seriesTitle = info.optString("name", "");
                }
                if (!info.optString("cover", "").isEmpty()) {
                    seriesCover = info.optString("cover", "");
                }
                if (!info.optString("rating", "").isEmpty()) {
                    seriesRating = info.optString("rating", "");
                }
                plot = info.optString("plot", "");
                genre = info.optString("genre", "");
                releaseDate = info.optString("releaseDate", "");
                trailerId = info.optString("youtube_trailer", "");
                JSONArray backdrops = info.optJSONArray("backdrop_path");
                if (backdrops != null && backdrops.length() > 0) {
                    backdrop = backdrops.optString(0, "");
                }
            }
            JSONObject seasons = root.optJSONObject("episodes");
            if (seasons != null) {
                // Each key of the episodes object is a season; its array becomes that season's
                // Episode list, e.g. key "1" gives a row labelled with the season string plus " 1"
                // and id "1".
                Iterator<String> keys = seasons.keys();
                while (keys.hasNext()) {
                    String season = keys.next();
                    // getJSONArray throws when a season's value is not an array, which ends the
                    // whole parse in the catch, keeping the seasons read before it.
                    JSONArray array = seasons.getJSONArray(season);
                    ArrayList<Episode> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        JSONObject epInfo = item.optJSONObject("info");
                        // Episode info is optional; without it image, rating, duration and plot
                        // are all empty.
                        String image = epInfo != null ? epInfo.optString("movie_image", "") : "";
                        String rating = epInfo != null ? epInfo.optString("rating", "") : "";
                        String duration = epInfo != null ? epInfo.optString("duration", "") : "";
                        String epPlot = epInfo != null ? epInfo.optString("plot", "") : "";
                        list.add(new Episode(item.optString("id", ""), item.optString("title", ""),
                                item.optString("container_extension", ""), image, rating, duration, epPlot));
                    }
                    // Put and add happen together, so every row of seasonList has a list in the
                    // map.
                    seasonEpisodes.put(season, list);
                    seasonList.add(new DateItem(getString(R.string.lbl_season) + " " + season, season));
                }
            }
        } catch (Exception e) {
            // On any failure parsing stops; fields and seasons already read stay, so the reply is
            // shown as far as it was read.
            Random random = AppHelper.random;
        }
    }

    /** Shows the info and the seasons, and the episodes of the first season. */
    public final void refreshDetails() {
        // The reply can arrive after the user has left, so a finishing activity skips the view
        // work.
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.pb_loading).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_details_title)).setText(seriesTitle);
        ((TextView) findViewById(R.id.tv_details_rating)).setText(seriesRating);
        ((TextView) findViewById(R.id.program_year)).setText(releaseDate);
        ((TextView) findViewById(R.id.program_genre)).setText(genre);
        ((TextView) findViewById(R.id.program_desc)).setText(plot);
        findViewById(R.id.btn_trailer).setVisibility(trailerId.isEmpty() ? View.GONE : View.VISIBLE);

        ImageView poster = findViewById(R.id.iv_details_poster);
        // Without a cover the poster keeps what the layout gives it, and only the backdrop gets
        // the placeholder.
        if (seriesCover != null && !seriesCover.isEmpty()) {
            Picasso.get().load(seriesCover).placeholder(R.drawable.placeholder_portrait).error(R.drawable.placeholder_portrait).into(poster);
            // The backdrop is the first backdrop_path entry, else the cover, sent to
            // backdropTarget for blurring.
            Picasso.get().load(backdrop.isEmpty() ? seriesCover : backdrop).into(backdropTarget);
        } else {
            ((ImageView) findViewById(R.id.iv_details_backdrop)).setImageResource(placeholderResId);
        }

        RecyclerView seasons = findViewById(R.id.rv_seasons);
        // The season adapter is built again on every refresh, with the shared handler.
        seasons.setAdapter(new MultiTypeAdapter(this, seasonList, episodeHandler));
        // With at least one season the first is selected and its episodes shown; with none the
        // episode list gets no adapter.
        if (!seasonList.isEmpty()) {
            seasonId = seasonList.get(0).id;
            loadEpisodes();
        }
    }

    /** Shows the episodes of seasonId. */
    public final void loadEpisodes() {
        episodes.clear();
        // A seasonId missing from the map, such as the starting "", leaves the episode list empty
        // instead of failing.
        ArrayList<Episode> list = seasonEpisodes.get(seasonId);
        if (list != null) {
            episodes.addAll(list);
        }
        RecyclerView episodeList = findViewById(R.id.rv_episodes);
        // A new adapter is set on every call, given the series id and title with the shared
        // handler.
        episodeList.setAdapter(new SeriesEpisodeAdapter(this, episodes, seriesId, seriesTitle, episodeHandler));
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
