package lantevik.welmetro.activity.ui;

import prefs.AppPreferences;

import androidx.core.view.ViewCompat;

import app.handlers.ActivityActionRunnable;
import app.handlers.InsetsPaddingListener;
import app.home.callbacks.SportsLoginCallback;
import app.home.callbacks.SportsProgressRunnable;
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
 * Home screen "Sports": live TV, movies and series rows with their load dates and progress bars, in landscape.
 */
public class SportsActivity extends BaseActivity {

    public AppPreferences settings;
    public StreamCache streamCache;
    public ProgressDialog progressDialog;
    public ProgressBar tvBar;
    public ProgressBar moviesBar;
    public ProgressBar seriesBar;
    public int tvProgress = 0, moviesProgress = 0, seriesProgress = 0;
    public final Handler tvHandler = new Handler(Looper.getMainLooper());
    public final Handler moviesHandler = new Handler(Looper.getMainLooper());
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
    public final void updateDateState(Boolean hasDate, String type, boolean animate) {
        ListIndexUtils.showDateState(this, hasDate, type);
    }

    /** Loads one section (ContentLoader mode 0); SportsLoginCallback shows the progress and the result. */
    public final void loadLiveTv() {
        if (!NetworkUtils.isConnected(this)) {
            tvBar.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_stable), 0);
            return;
        }
        new ContentLoader(this, new SportsLoginCallback(this, 0), 0).execute();
    }

    /**
     * Loads one section (ContentLoader mode 1) with its progress bar. Offline only a toast
     * shows. On success the bar runs to the end and the date is saved; on failure the date is
     * cleared and the bar hidden; "3" shows the server's message.
     */
    public final void loadMovies() {
        if (!NetworkUtils.isConnected(this)) {
            moviesBar.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_stable), 0);
            return;
        }
        new ContentLoader(this, new ResultCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
                moviesBar.setVisibility(View.VISIBLE);
                moviesProgress = 0;
                moviesBar.setProgress(0);
            }

            @Override
            public void onEnd(String result, String message) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                if (result.equals("1")) {
                    moviesHandler.postDelayed(new SportsProgressRunnable(SportsActivity.this, 0), 10);
                    streamCache.saveDate("date_movies");
                    updateDateState(ListIndexUtils.readDateFlag(streamCache, "date_movies"), "date_movies", false);
                    Toast.makeText(SportsActivity.this, getString(R.string.toast_add_done_without_name), Toast.LENGTH_SHORT).show();
                } else {
                    streamCache.clearDate("date_movies");
                    updateDateState(ListIndexUtils.readDateFlag(streamCache, "date_movies"), "date_movies", true);
                    moviesBar.setVisibility(View.GONE);
                    if (result.equals("3")) {
                        Toasty.makeText(SportsActivity.this, true, message, 0);
                    } else {
                        Toast.makeText(SportsActivity.this, getString(R.string.toast_add_error_without_name), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, 1).execute();
    }

    /**
     * Loads one section (ContentLoader mode 2) with its progress bar. Offline only a toast
     * shows. On success the bar runs to the end and the date is saved; on failure the date is
     * cleared and the bar hidden; "3" shows the server's message.
     */
    public final void loadSeries() {
        if (!NetworkUtils.isConnected(this)) {
            seriesBar.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_stable), 0);
            return;
        }
        new ContentLoader(this, new ResultCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
                seriesBar.setVisibility(View.VISIBLE);
                seriesProgress = 0;
                seriesBar.setProgress(0);
            }

            @Override
            public void onEnd(String result, String message) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                if (result.equals("1")) {
                    seriesHandler.postDelayed(new SportsProgressRunnable(SportsActivity.this, 5), 10);
                    streamCache.saveDate("date_series");
                    updateDateState(ListIndexUtils.readDateFlag(streamCache, "date_series"), "date_series", false);
                    Toast.makeText(SportsActivity.this, getString(R.string.toast_add_done_without_name), Toast.LENGTH_SHORT).show();
                } else {
                    streamCache.clearDate("date_series");
                    updateDateState(ListIndexUtils.readDateFlag(streamCache, "date_series"), "date_series", true);
                    seriesBar.setVisibility(View.GONE);
                    if (result.equals("3")) {
                        Toasty.makeText(SportsActivity.this, true, message, 0);
                    } else {
                        Toast.makeText(SportsActivity.this, getString(R.string.toast_add_error_without_name), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, 2).execute();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_sports;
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

        tvBar = findViewById(R.id.one_ui_pb_tv);
        moviesBar = findViewById(R.id.one_ui_progress_movies);
        seriesBar = findViewById(R.id.one_ui_progress_series);

        // The live TV, movies and series tiles load their section first, then open its screen.
        findViewById(R.id.ll_live).setOnClickListener(v -> ListIndexUtils.openSection(this, streamCache, "date_tv", LiveTvActivity.class, this::loadLiveTv));
        findViewById(R.id.ll_live_fav).setOnClickListener(v -> ListIndexUtils.openSection(this, streamCache, "date_movies", MovieActivity.class, this::loadMovies));
        findViewById(R.id.ll_live_rec).setOnClickListener(v -> ListIndexUtils.openSection(this, streamCache, "date_series", SeriesActivity.class, this::loadSeries));

        // PlaybackState date flags are static; each is reset to "0" before its bar replays.
        if (ListIndexUtils.isFlagSet(PlaybackState.tvDateFlag, "1", Boolean.TRUE)) {
            PlaybackState.tvDateFlag = "0";
            tvBar.setVisibility(View.VISIBLE);
            tvProgress = 0;
            tvBar.setProgress(0);
            tvHandler.postDelayed(new SportsProgressRunnable(this, 2), 10);
        }
        if (ListIndexUtils.isFlagSet(PlaybackState.moviesDateFlag, "1", Boolean.TRUE)) {
            PlaybackState.moviesDateFlag = "0";
            moviesBar.setVisibility(View.VISIBLE);
            moviesProgress = 0;
            moviesBar.setProgress(0);
            moviesHandler.postDelayed(new SportsProgressRunnable(this, 3), 10);
        }
        if (ListIndexUtils.isFlagSet(PlaybackState.seriesDateFlag, "1", Boolean.TRUE)) {
            PlaybackState.seriesDateFlag = "0";
            seriesBar.setVisibility(View.VISIBLE);
            seriesProgress = 0;
            seriesBar.setProgress(0);
            seriesHandler.postDelayed(new SportsProgressRunnable(this, 4), 10);
        }
        updateDateState(ListIndexUtils.readDateFlag(streamCache, "date_tv"), "date_tv", true);
        updateDateState(ListIndexUtils.readDateFlag(streamCache, "date_movies"), "date_movies", true);
        updateDateState(ListIndexUtils.readDateFlag(streamCache, "date_series"), "date_series", true);

        // The login is refreshed on every start while online; SportsLoginCallback 1 stores it (action 0
        // would start the live load bar and dialog).
        if (NetworkUtils.isConnected(this)) {
            new SaveTask(new SportsLoginCallback(this, 1), settings.getServerUrl(),
                    AppHelper.buildUrl(settings.getUserName(), settings.getUserPassword()))
                    .execute();
        }

        // The delayed dialog runs 600 ms after creation, on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityActionRunnable(this, 19), 600);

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
