/*
 * Runs a landscape home screen whose live TV, movies and series tiles each load their section with
 * a progress bar. Each load method checks the network, then runs ContentLoader with its mode (0, 1
 * or 2) and an inline callback. The callback shows the shared dialog, resets that section's bar
 * and counter, and on the result saves or clears the section's cache date and redraws its state.
 * onCreate must assign settings, streamCache, progressDialog and the three bars before anything
 * uses them; it then wires the tiles, replays bars flagged in PlaybackState and draws the date
 * states.
 */
package lantevik.welmetro.activity.ui;

import prefs.AppPreferences;

import androidx.core.view.ViewCompat;

import app.handlers.ActivityActionRunnable;
import app.handlers.InsetsPaddingListener;
import app.home.callbacks.HomeMenuClickListener;
import app.home.callbacks.DateRefreshLongClickListener;
import app.home.callbacks.HomeActionCallback;
import app.home.callbacks.ProgressAnimator2;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Home screen "Halloween": live TV, movies and series tiles with their load dates and progress bars, and the other sections, in landscape.
 */
public class HalloweenActivity extends BaseActivity {

    /**
     * Null until onCreate; showActivation reads it on create and on every resume.
     */
    public AppPreferences settings;
    /**
     * Shared by the load callbacks, canOpenScreen and the date-state reads; its "date_tv",
     * "date_movies" and "date_series" keys decide each tile's icon.
     */
    public StreamCache streamCache;
    /**
     * One dialog for all three loads: each onStart shows it and each onEnd dismisses it, unless
     * the screen is finishing.
     */
    public ProgressDialog progressDialog;
    /**
     * Looked up in onCreate; the load methods touch these bars, so they must not run before
     * onCreate has assigned them.
     */
    public ProgressBar liveProgressBar;
    public ProgressBar movieProgressBar;
    public ProgressBar seriesProgressBar;
    /**
     * Per-bar progress counters, set back to 0 together with their bar whenever a load starts or a
     * flagged bar replays.
     */
    public int liveProgress = 0, movieProgress = 0, seriesProgress = 0;
    /**
     * Main-looper handlers, one per bar, so each posted ProgressAnimator2 runs on the UI thread,
     * where Android views may be touched.
     */
    public final Handler liveHandler = new Handler(Looper.getMainLooper());
    public final Handler movieHandler = new Handler(Looper.getMainLooper());
    public final Handler seriesHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows the user name and the expiry line. Status "2" is stored as "Expired" first; only "0"
     * and "3" show the real expiry date.
     */
    public final void showActivation() {
        // Not activated: the two text views keep their layout text.
        if (!settings.isActivated()) {
            return;
        }
        if (settings.getActivationStatus().equals("2")) {
            settings.setActivationStatus("Expired");
        }
        ((TextView) findViewById(R.id.tv_activation_user)).setText(AppHelper.getAppName(this) + " " + settings.getUserName());
        TextView expiry = findViewById(R.id.tv_activation_ex);
        // Example: status "3" shows the expiry date in "MMMM dd, yyyy" form, while "1" or the
        // stored "Expired" falls to the xxxx-xx-xx placeholder.
        if (settings.getActivationStatus().equals("0") || settings.getActivationStatus().equals("3")) {
            expiry.setText(getString(R.string.expired) + " " + FormatUtils.convertIntToDate(settings.getExpiryDate(), "MMMM dd, yyyy"));
        } else {
            expiry.setText(getString(R.string.expired) + " xxxx-xx-xx");
        }
    }

    /** Sets the network icon and today's date. */
    public final void showStatusBar() {
        ImageView network = findViewById(R.id.one_ui_network);
        // The offline icon is set first and kept only if none of the mobile, Wi-Fi and Ethernet
        // checks returns true; they are tried in that order.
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

    /**
     * Loads one section (ContentLoader mode 0) with its progress bar. Offline only a toast
     * shows. On success the bar runs to the end and the date is saved; on failure the date is
     * cleared and the bar hidden; "3" shows the server's message.
     */
    public final void loadLiveTv() {
        // Offline: the bar is hidden, a toast asks for a stable connection and no loader runs, so
        // the stored "date_tv" is left as it was.
        if (!NetworkUtils.isConnected(this)) {
            liveProgressBar.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_stable), 0);
            return;
        }
        new ContentLoader(this, new ResultCallback() {
            @Override
            public void onStart() {
                // Runs before the load: the dialog appears and the bar restarts from 0, so a bar
                // left by an earlier load starts over.
                progressDialog.show();
                liveProgressBar.setVisibility(View.VISIBLE);
                liveProgress = 0;
                liveProgressBar.setProgress(0);
            }

            @Override
            public void onEnd(String result, String message) {
                // If the screen is closing when the load ends, nothing is touched, not even the
                // dialog.
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                // Trace for result "1": ProgressAnimator2 code 1 is posted on liveHandler 10 ms
                // later, "date_tv" is saved, the flag is read back from the cache to redraw the
                // tile, and the done toast shows. equals is called on result, so it must not be
                // null.
                if (result.equals("1")) {
                    liveHandler.postDelayed(new ProgressAnimator2(HalloweenActivity.this, 1), 10);
                    streamCache.saveDate("date_tv");
                    updateSectionState(ListIndexUtils.readDateFlag(streamCache, "date_tv"), "date_tv", Boolean.FALSE);
                    Toast.makeText(HalloweenActivity.this, getString(R.string.toast_add_done_without_name), Toast.LENGTH_SHORT).show();
                } else {
                    // Any other result clears "date_tv" first, so canOpenScreen and the redrawn
                    // tile both see live TV as not loaded.
                    streamCache.clearDate("date_tv");
                    updateSectionState(ListIndexUtils.readDateFlag(streamCache, "date_tv"), "date_tv", Boolean.TRUE);
                    liveProgressBar.setVisibility(View.GONE);
                    // "3" carries a message from the loader, shown as is; "0" or any other code
                    // gets the generic error toast.
                    if (result.equals("3")) {
                        Toasty.makeText(HalloweenActivity.this, true, message, 0);
                    } else {
                        Toast.makeText(HalloweenActivity.this, getString(R.string.toast_add_error_without_name), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, 0).execute();
    }

    /**
     * Loads one section (ContentLoader mode 1) with its progress bar. Offline only a toast
     * shows. On success the bar runs to the end and the date is saved; on failure the date is
     * cleared and the bar hidden; "3" shows the server's message.
     */
    public final void loadMovies() {
        if (!NetworkUtils.isConnected(this)) {
            movieProgressBar.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_stable), 0);
            return;
        }
        new ContentLoader(this, new ResultCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
                movieProgressBar.setVisibility(View.VISIBLE);
                movieProgress = 0;
                movieProgressBar.setProgress(0);
            }

            @Override
            public void onEnd(String result, String message) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                // Same flow as the live TV load, but success posts ProgressAnimator2 code 0 on
                // movieHandler and saves "date_movies".
                if (result.equals("1")) {
                    movieHandler.postDelayed(new ProgressAnimator2(HalloweenActivity.this, 0), 10);
                    streamCache.saveDate("date_movies");
                    updateSectionState(ListIndexUtils.readDateFlag(streamCache, "date_movies"), "date_movies", Boolean.FALSE);
                    Toast.makeText(HalloweenActivity.this, getString(R.string.toast_add_done_without_name), Toast.LENGTH_SHORT).show();
                } else {
                    // Failure clears "date_movies" and hides only the movies bar; the other two
                    // sections keep their state.
                    streamCache.clearDate("date_movies");
                    updateSectionState(ListIndexUtils.readDateFlag(streamCache, "date_movies"), "date_movies", Boolean.TRUE);
                    movieProgressBar.setVisibility(View.GONE);
                    if (result.equals("3")) {
                        Toasty.makeText(HalloweenActivity.this, true, message, 0);
                    } else {
                        Toast.makeText(HalloweenActivity.this, getString(R.string.toast_add_error_without_name), Toast.LENGTH_SHORT).show();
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
            seriesProgressBar.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_stable), 0);
            return;
        }
        new ContentLoader(this, new ResultCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
                seriesProgressBar.setVisibility(View.VISIBLE);
                seriesProgress = 0;
                seriesProgressBar.setProgress(0);
            }

            @Override
            public void onEnd(String result, String message) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
                // Success posts ProgressAnimator2 code 5 on seriesHandler; the success codes 1, 0
                // and 5 differ from the codes 2, 3 and 4 that onCreate uses when replaying the
                // same bars.
                if (result.equals("1")) {
                    seriesHandler.postDelayed(new ProgressAnimator2(HalloweenActivity.this, 5), 10);
                    streamCache.saveDate("date_series");
                    updateSectionState(ListIndexUtils.readDateFlag(streamCache, "date_series"), "date_series", Boolean.FALSE);
                    Toast.makeText(HalloweenActivity.this, getString(R.string.toast_add_done_without_name), Toast.LENGTH_SHORT).show();
                } else {
                    streamCache.clearDate("date_series");
                    updateSectionState(ListIndexUtils.readDateFlag(streamCache, "date_series"), "date_series", Boolean.TRUE);
                    seriesProgressBar.setVisibility(View.GONE);
                    if (result.equals("3")) {
                        Toasty.makeText(HalloweenActivity.this, true, message, 0);
                    } else {
                        Toast.makeText(HalloweenActivity.this, getString(R.string.toast_add_error_without_name), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, 2).execute();
    }

    /**
     * Returns true only when a live TV date is stored. Otherwise it offers to load live TV and
     * returns false.
     */
    public final boolean canOpenScreen() {
        // An empty "date_tv" means no live TV load is stored; the action dialog gets
        // HomeActionCallback code 1, and false is returned as soon as the dialog call returns.
        if (!streamCache.getDate("date_tv").isEmpty()) {
            return true;
        }
        DialogHelper.showActionDialog(this, new HomeActionCallback(this, 1));
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_halloween;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        // Registered right after edge-to-edge is enabled, so rl_main receives the window insets
        // through InsetsPaddingListener(25).
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rl_main), new InsetsPaddingListener(25));

        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.rl_main).setBackgroundResource(AppHelper.getBackgroundRes(this));
        // These objects must exist before showActivation and the date-state reads below use them.
        settings = new AppPreferences(this, 24);
        streamCache = new StreamCache(this);
        progressDialog = new ProgressDialog(this);

        showStatusBar();
        showActivation();

        // The bars are looked up before the replay checks below and before any tile can start a
        // load, since both use them.
        liveProgressBar = findViewById(R.id.one_ui_pb_tv);
        movieProgressBar = findViewById(R.id.one_ui_progress_movies);
        seriesProgressBar = findViewById(R.id.one_ui_progress_series);

        // Each tile gets its own action code; the layout follows the OneUI home.
        findViewById(R.id.ll_live).setOnClickListener(new HomeMenuClickListener(this, 14));
        // The same view ids carry different codes than in BlackPantherActivity: here ll_live sends
        // 14 and ll_live_fav 0. HomeMenuClickListener acts on the number alone.
        findViewById(R.id.ll_live_fav).setOnClickListener(new HomeMenuClickListener(this, 0));
        findViewById(R.id.ll_live_rec).setOnClickListener(new HomeMenuClickListener(this, 1));
        findViewById(R.id.ll_live_sch).setOnClickListener(new HomeMenuClickListener(this, 2));
        findViewById(R.id.ll_movies).setOnClickListener(new HomeMenuClickListener(this, 3));
        findViewById(R.id.ll_movies_fav).setOnClickListener(new HomeMenuClickListener(this, 8));
        findViewById(R.id.btn_extra).setOnClickListener(new HomeMenuClickListener(this, 9));
        findViewById(R.id.btn_settings).setOnClickListener(new HomeMenuClickListener(this, 4));
        findViewById(R.id.btn_about).setOnClickListener(new HomeMenuClickListener(this, 5));
        findViewById(R.id.btn_share).setOnClickListener(new HomeMenuClickListener(this, 6));
        findViewById(R.id.btn_search).setOnClickListener(new HomeMenuClickListener(this, 7));
        findViewById(R.id.btn_live).setOnClickListener(new HomeMenuClickListener(this, 10));
        findViewById(R.id.btn_movies).setOnClickListener(new HomeMenuClickListener(this, 11));
        findViewById(R.id.btn_series).setOnClickListener(new HomeMenuClickListener(this, 13));
        findViewById(R.id.btn_logout).setOnClickListener(new HomeMenuClickListener(this, 12));

        // Only the three top tiles have long-press actions, with codes 0, 1 and 2.
        findViewById(R.id.ll_live).setOnLongClickListener(new DateRefreshLongClickListener(this, 0));
        findViewById(R.id.ll_live_fav).setOnLongClickListener(new DateRefreshLongClickListener(this, 1));
        findViewById(R.id.ll_live_rec).setOnLongClickListener(new DateRefreshLongClickListener(this, 2));

        // PlaybackState date flags are static; each is reset to "0" before its bar replays.
        if (ListIndexUtils.isFlagSet(PlaybackState.tvDateFlag, "1", Boolean.TRUE)) {
            PlaybackState.tvDateFlag = "0";
            liveProgressBar.setVisibility(View.VISIBLE);
            liveProgress = 0;
            liveProgressBar.setProgress(0);
            // Posted with a 10 ms delay on the main looper, so the animator can run only after
            // onCreate returns and the date states below are drawn.
            liveHandler.postDelayed(new ProgressAnimator2(this, 2), 10);
        }
        if (ListIndexUtils.isFlagSet(PlaybackState.moviesDateFlag, "1", Boolean.TRUE)) {
            PlaybackState.moviesDateFlag = "0";
            movieProgressBar.setVisibility(View.VISIBLE);
            movieProgress = 0;
            movieProgressBar.setProgress(0);
            movieHandler.postDelayed(new ProgressAnimator2(this, 3), 10);
        }
        if (ListIndexUtils.isFlagSet(PlaybackState.seriesDateFlag, "1", Boolean.TRUE)) {
            PlaybackState.seriesDateFlag = "0";
            seriesProgressBar.setVisibility(View.VISIBLE);
            seriesProgress = 0;
            seriesProgressBar.setProgress(0);
            seriesHandler.postDelayed(new ProgressAnimator2(this, 4), 10);
        }
        // Each section is drawn from its own cache key, so the three tiles can show different
        // states.
        updateSectionState(ListIndexUtils.readDateFlag(streamCache, "date_tv"), "date_tv", Boolean.TRUE);
        updateSectionState(ListIndexUtils.readDateFlag(streamCache, "date_movies"), "date_movies", Boolean.TRUE);
        updateSectionState(ListIndexUtils.readDateFlag(streamCache, "date_series"), "date_series", Boolean.TRUE);

        // The delayed dialog runs 600 ms after creation, on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityActionRunnable(this, 16), 600);

        // On TV boxes the live tile takes focus so D-pad navigation starts there.
        if (DeviceUtils.isTvBox(this)) {
            // Focus goes to ll_live only on TV boxes; on other devices this code sets no initial
            // focus.
            findViewById(R.id.ll_live).requestFocus();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down always opens the exit dialog and is consumed; other keys get the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // Keeps the screen on and redraws the activation line each time the screen comes back,
        // before passing on to the base class.
        ScreenManager.setKeepScreenOn(this, true);
        showActivation();
        super.onResume();
    }
}
