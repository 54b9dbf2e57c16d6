package lantevik.welmetro.activity.ui;

import prefs.AppPreferences;

import androidx.core.view.ViewCompat;

import app.handlers.ActivityActionRunnable;
import app.handlers.InsetsPaddingListener;
import app.home.callbacks.DateSyncCallback;
import app.home.callbacks.DateSyncLongClickListener;
import app.home.callbacks.MoviesSyncCallback;
import app.home.callbacks.ProgressTicker2;
import app.iptv.loader.SaveTask;
import state.PlaybackState;
import dialogs.DialogHelper;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.nemosofts.utils.NetworkUtils;

import app.iptv.loader.ContentLoader;

import app.executor.AppHelper;
import app.executor.ScreenManager;

import app.iptv.cache.StreamCache;

import interfaces.ResultCallback;

import utils.ListIndexUtils;

import androidx.activity.EdgeToEdge;

import lantevik.welmetro.R;
import lantevik.welmetro.activity.LiveTvActivity;
import lantevik.welmetro.activity.MovieActivity;
import lantevik.welmetro.activity.SeriesActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Home screen "Glossy": live TV, movies and series rows with their load dates and progress bars, in landscape. A long press on a row offers to reload it.
 */
public class GlossyActivity extends BaseActivity {

    public AppPreferences settings;
    public StreamCache streamCache;
    public ProgressDialog progressDialog;
    public ProgressBar liveProgressBar;
    public ProgressBar movieProgressBar;
    public ProgressBar seriesProgressBar;
    public int liveProgress = 0, movieProgress = 0, seriesProgress = 0;
    public final Handler liveHandler = new Handler(Looper.getMainLooper());
    public final Handler movieHandler = new Handler(Looper.getMainLooper());
    public final Handler seriesHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows the user name and the expiry line. Status "2" is stored as "Expired" first; only "0"
     * and "3" show the real expiry date.
     */
    public final void showActivation() {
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

    /** Sets the network icon and today's date. */
    public final void showStatusBar() {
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
    }

    /**
     * Sets one section's date icon and prompt: a check and no text when hasDate is TRUE, else the
     * error icon and the "select date" prompt. A null hasDate counts as false. animate is not used
     * by this screen.
     */
    public final void updateSectionState(Boolean hasDate, String type, Boolean animate) {
        ListIndexUtils.showDateState(this, hasDate, type);
    }

    /** Loads one section (ContentLoader mode 0); DateSyncCallback shows the progress and the result. */
    public final void loadLiveTv() {
        if (!NetworkUtils.isConnected(this)) {
            liveProgressBar.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_stable), 0);
            return;
        }
        new ContentLoader(this, new DateSyncCallback(this, 0), 0).execute();
    }

    /** Loads one section (ContentLoader mode 1); MoviesSyncCallback shows the progress and the result. */
    public final void loadMovies() {
        if (!NetworkUtils.isConnected(this)) {
            movieProgressBar.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_stable), 0);
            return;
        }
        new ContentLoader(this, new MoviesSyncCallback(this, 1), 1).execute();
    }

    /** Loads one section (ContentLoader mode 2); DateSyncCallback shows the progress and the result. */
    public final void loadSeries() {
        if (!NetworkUtils.isConnected(this)) {
            seriesProgressBar.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_stable), 0);
            return;
        }
        new ContentLoader(this, new DateSyncCallback(this, 1), 2).execute();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_glossy;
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
        streamCache = new StreamCache(this);
        progressDialog = new ProgressDialog(this);

        showStatusBar();
        showActivation();

        liveProgressBar = findViewById(R.id.one_ui_pb_tv);
        movieProgressBar = findViewById(R.id.one_ui_progress_movies);
        seriesProgressBar = findViewById(R.id.one_ui_progress_series);

        // The live TV, movies and series tiles load their section first, then open its screen; a
        // long press on a loaded one offers to reload it.
        findViewById(R.id.ll_live).setOnClickListener(v -> ListIndexUtils.openSection(this, streamCache, "date_tv", LiveTvActivity.class, this::loadLiveTv));
        findViewById(R.id.ll_live_fav).setOnClickListener(v -> ListIndexUtils.openSection(this, streamCache, "date_movies", MovieActivity.class, this::loadMovies));
        findViewById(R.id.ll_live_rec).setOnClickListener(v -> ListIndexUtils.openSection(this, streamCache, "date_series", SeriesActivity.class, this::loadSeries));
        findViewById(R.id.ll_live).setOnLongClickListener(new DateSyncLongClickListener(this, 0));
        findViewById(R.id.ll_live_fav).setOnLongClickListener(new DateSyncLongClickListener(this, 1));
        findViewById(R.id.ll_live_rec).setOnLongClickListener(new DateSyncLongClickListener(this, 2));

        // PlaybackState date flags are static; each is reset to "0" before its bar replays.
        if (ListIndexUtils.isFlagSet(PlaybackState.tvDateFlag, "1", Boolean.TRUE)) {
            PlaybackState.tvDateFlag = "0";
            liveProgressBar.setVisibility(View.VISIBLE);
            liveProgress = 0;
            liveProgressBar.setProgress(0);
            liveHandler.postDelayed(new ProgressTicker2(this, 1), 10);
        }
        if (ListIndexUtils.isFlagSet(PlaybackState.moviesDateFlag, "1", Boolean.TRUE)) {
            PlaybackState.moviesDateFlag = "0";
            movieProgressBar.setVisibility(View.VISIBLE);
            movieProgress = 0;
            movieProgressBar.setProgress(0);
            movieHandler.postDelayed(new ProgressTicker2(this, 2), 10);
        }
        if (ListIndexUtils.isFlagSet(PlaybackState.seriesDateFlag, "1", Boolean.TRUE)) {
            PlaybackState.seriesDateFlag = "0";
            seriesProgressBar.setVisibility(View.VISIBLE);
            seriesProgress = 0;
            seriesProgressBar.setProgress(0);
            seriesHandler.postDelayed(new ProgressTicker2(this, 3), 10);
        }
        updateSectionState(ListIndexUtils.readDateFlag(streamCache, "date_tv"), "date_tv", Boolean.TRUE);
        updateSectionState(ListIndexUtils.readDateFlag(streamCache, "date_movies"), "date_movies", Boolean.TRUE);
        updateSectionState(ListIndexUtils.readDateFlag(streamCache, "date_series"), "date_series", Boolean.TRUE);

        // The login is refreshed on every start while online; MoviesSyncCallback 0 stores it.
        if (NetworkUtils.isConnected(this)) {
            new SaveTask(new MoviesSyncCallback(this, 0), settings.getServerUrl(),
                    AppHelper.buildUrl(settings.getUserName(), settings.getUserPassword()))
                    .execute();
        }

        // The delayed dialog runs 600 ms after creation, on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityActionRunnable(this, 15), 600);

        // On TV boxes the live tile takes focus so D-pad navigation starts there.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.ll_live).requestFocus();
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
        ScreenManager.setKeepScreenOn(this, true);
        showActivation();
        super.onResume();
    }
}
