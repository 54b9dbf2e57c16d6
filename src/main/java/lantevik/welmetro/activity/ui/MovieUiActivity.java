package lantevik.welmetro.activity.ui;

import prefs.AppPreferences;

import androidx.core.view.ViewCompat;

import app.handlers.InsetsPaddingListener;
import app.home.callbacks.MovieImageListener;
import app.home.callbacks.MovieProgressRunner;
import app.home.callbacks.MovieUiListener;

import dialogs.DialogHelper;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.FormatUtils;
import androidx.nemosofts.utils.NetworkUtils;

import app.iptv.loader.ContentLoader;

import app.welmetro.listener.ActionCallback;

import app.executor.AppHelper;

import app.iptv.cache.StreamDatabase;
import app.iptv.cache.StreamCache;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import model.MovieItem;

import state.PlaybackState;

import utils.ListIndexUtils;

import androidx.activity.EdgeToEdge;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.LiveTvActivity;
import lantevik.welmetro.activity.MovieActivity;
import lantevik.welmetro.activity.SeriesActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Home screen "Movie UI": the live TV, movies and series tiles with their load dates and the
 * live TV and series progress bars, and a sign-out button, over the blurred poster of a random
 * movie. It is locked to landscape.
 */
public class MovieUiActivity extends BaseActivity {

    public AppPreferences settings;
    public StreamCache streamCache;
    public ProgressDialog progressDialog;
    public ProgressBar tvProgress, seriesProgress;
    public final Handler tvHandler = new Handler(Looper.getMainLooper());
    public final Handler seriesHandler = new Handler(Looper.getMainLooper());
    public int tvProgressCount = 0, seriesProgressCount = 0;
    /** TRUE while the first backdrop loads; one failed load then tries another movie. */
    public Boolean isLoading = false;

    private final MovieImageListener imageListener = new MovieImageListener(this);
    /** Picasso keeps targets weakly, so the backdrop target lives as long as the screen. */
    private final Target backdropTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            imageListener.onBitmapLoaded(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            imageListener.onLoadFailed();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Loads the poster of a random cached movie for the backdrop; MovieImageListener blurs it.
     * Nothing happens when no movie is cached.
     */
    public static void reloadData(MovieUiActivity activity) {
        ArrayList movies = activity.streamCache.getAllMovies();
        if (movies.isEmpty()) {
            return;
        }
        MovieItem movie = (MovieItem) movies.get(AppHelper.random.nextInt(movies.size()));
        if (movie.streamIcon == null || movie.streamIcon.isEmpty()) {
            activity.imageListener.onLoadFailed();
            return;
        }
        Picasso.get().load(movie.streamIcon).into(activity.backdropTarget);
    }

    /**
     * Sets one section's date icon and prompt: a check and no text when hasDate is TRUE, else the
     * error icon and the "select date" prompt. A null hasDate counts as false. animate is not used
     * by this screen.
     */
    public final void updateDateState(Boolean hasDate, String type, boolean animate) {
        ListIndexUtils.showDateState(this, hasDate, type);
    }

    /**
     * Loads one section (ContentLoader mode 0 live TV, 1 movies, 2 series); MovieUiListener of the
     * same mode shows the progress and stores the date. Offline only a toast shows.
     */
    public final void loadSection(int mode) {
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_stable), 0);
            return;
        }
        new ContentLoader(this, new MovieUiListener(this, mode), mode).execute();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_movie_ui;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rl_main), new InsetsPaddingListener(25));

        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.rl_main).setBackgroundResource(AppHelper.getBackgroundRes(this));
        settings = new AppPreferences(this, 24);
        StreamDatabase.getInstance(this);
        streamCache = new StreamCache(this);
        progressDialog = new ProgressDialog(this);

        ImageView network = findViewById(R.id.one_ui_network);
        if (!NetworkUtils.isConnected(this)) {
            network.setImageResource(R.drawable.baseline_signal_cellular_connected_no_internet_4_bar_24);
        }
        if (NetworkUtils.isConnectedMobile(this)) {
            network.setImageResource(R.drawable.baseline_signal_cellular_alt_24);
        } else if (NetworkUtils.isConnectedWifi(this)) {
            network.setImageResource(R.drawable.baseline_signal_wifi_4_bar_24);
        } else if (NetworkUtils.isConnectedEthernet(this)) {
            network.setImageResource(R.drawable.baseline_settings_ethernet_24);
        }
        ((TextView) findViewById(R.id.one_ui_time)).setText(new SimpleDateFormat("EEE, d MMM yyyy").format(Calendar.getInstance().getTime()));
        showActivation();

        tvProgress = findViewById(R.id.one_ui_pb_tv);
        seriesProgress = findViewById(R.id.one_ui_progress_series);

        updateDateState(ListIndexUtils.readDateFlag(streamCache, "date_tv"), "date_tv", true);
        updateDateState(ListIndexUtils.readDateFlag(streamCache, "date_movies"), "date_movies", true);
        updateDateState(ListIndexUtils.readDateFlag(streamCache, "date_series"), "date_series", true);

        // PlaybackState date flags are static; each is reset to "0" before its bar replays.
        if (ListIndexUtils.isFlagSet(PlaybackState.tvDateFlag, "1", Boolean.TRUE)) {
            PlaybackState.tvDateFlag = "0";
            tvProgress.setVisibility(View.VISIBLE);
            tvProgressCount = 0;
            tvProgress.setProgress(0);
            tvHandler.postDelayed(new MovieProgressRunner(this, 2), 10);
        }
        if (ListIndexUtils.isFlagSet(PlaybackState.seriesDateFlag, "1", Boolean.TRUE)) {
            PlaybackState.seriesDateFlag = "0";
            seriesProgress.setVisibility(View.VISIBLE);
            seriesProgressCount = 0;
            seriesProgress.setProgress(0);
            seriesHandler.postDelayed(new MovieProgressRunner(this, 0), 10);
        }

        // Online, a section without a load date is loaded.
        if (NetworkUtils.isConnected(this)) {
            if (!ListIndexUtils.readDateFlag(streamCache, "date_tv")) {
                loadSection(0);
            }
            if (!ListIndexUtils.readDateFlag(streamCache, "date_movies")) {
                loadSection(1);
            }
            if (!ListIndexUtils.readDateFlag(streamCache, "date_series")) {
                loadSection(2);
            }
        }

        // The live TV, movies and series tiles load their section first, then open its screen.
        findViewById(R.id.ll_live).setOnClickListener(v -> ListIndexUtils.openSection(this, streamCache, "date_tv", LiveTvActivity.class, () -> loadSection(0)));
        findViewById(R.id.ll_movies).setOnClickListener(v -> ListIndexUtils.openSection(this, streamCache, "date_movies", MovieActivity.class, () -> loadSection(1)));
        findViewById(R.id.ll_series).setOnClickListener(v -> ListIndexUtils.openSection(this, streamCache, "date_series", SeriesActivity.class, () -> loadSection(2)));
        findViewById(R.id.btn_logout).setOnClickListener(v -> DialogHelper.showLogoutDialog(this, new ActionCallback(this, 28)));

        isLoading = true;
        reloadData(this);
    }

    /**
     * Shows the user name and the expiry line. Status "2" is stored as "Expired" first; only "0"
     * and "3" show the real expiry date.
     */
    private void showActivation() {
        if (!settings.isActivated()) {
            return;
        }
        if (settings.getActivationStatus().equals("2")) {
            settings.setActivationStatus("Expired");
        }
        ((TextView) findViewById(R.id.tv_activation_user)).setText(AppHelper.getAppName(this) + " " + settings.getUserName());
        TextView expiry = findViewById(R.id.tv_activation_ex);
        if (settings.getActivationStatus().equals("0") || settings.getActivationStatus().equals("3")) {
            expiry.setText(getString(R.string.expired) + " " + FormatUtils.convertIntToDate(settings.getExpiryDate(), "MMMM dd, yyyy"));
        } else {
            expiry.setText(getString(R.string.expired) + " xxxx-xx-xx");
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        showActivation();
        super.onResume();
    }
}
