/*
 * Runs a landscape home screen with three content sections: live TV, movies and series. Each
 * section has a date icon and label, a shimmer placeholder, a progress bar, a progress counter and
 * its own main-looper handler. onCreate binds the views and wires numbered click and long-click
 * listeners. It sets each section's date state through updateDateState and starts a login task
 * when online. For each section whose static PlaybackState flag is "1", it clears the flag and
 * posts a progress runner. The load methods check connectivity before starting a ContentLoader.
 * onResume reapplies date state when a static refresh flag asks for it, can recreate the activity,
 * and refreshes the activation labels.
 */
package lantevik.welmetro.activity.ui;

import prefs.AppPreferences;

import utils.ListIndexUtils;

import androidx.core.view.ViewCompat;
import database.ViewStateCache;

import app.handlers.ActivityActionRunnable;

import app.handlers.InsetsPaddingListener;
import app.home.callbacks.OneUiClickListener;
import app.home.callbacks.OneUiLongClickListener;
import app.home.callbacks.OneUiActionListener;
import app.home.callbacks.OneUiProgressRunner;
import app.home.callbacks.OneUiResponseListener;
import app.home.callbacks.OneUiLoginListener;
import app.home.callbacks.DateRefreshTask;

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

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.ShimmerEffects;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.nemosofts.utils.NetworkUtils;

import app.iptv.loader.ContentLoader;
import app.iptv.loader.SaveTask;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.executor.AppHelper;
import app.executor.ScreenManager;

import ads.RewardedAdCallback;
import ads.InterstitialAdCallback;

import app.iptv.cache.StreamDatabase;
import app.iptv.cache.StreamCache;

import app.handlers.BackPressedHandler;

import state.PlaybackState;

import androidx.activity.EdgeToEdge;

import advertising.AdManager;

import push.PermissionContinuation;
import push.PushService;

import lantevik.welmetro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.WeakHashMap;

public class OneUIActivity extends BaseActivity {

    /**
     * Null until onCreate builds it with argument 24. updateDateState, checkTvDateSet and the
     * activation code all read it, so they must only run after onCreate.
     */
    public AppPreferences settings;
    public StreamCache streamCache;
    public ProgressDialog progressDialog;

    /**
     * Each trio holds one view per section, in the order TV, movies, series, and all are bound by
     * findViewById in onCreate. updateDateState writes the date texts, icons and shimmers. The
     * load methods hide the progress bars when the device is offline.
     */
    public TextView tvDateText, moviesDateText, seriesDateText;
    public ImageView tvDateIcon, moviesDateIcon, seriesDateIcon;
    public TextView tvInfoOne, tvInfoTwo, tvInfoThree;
    public ProgressBar tvProgress, moviesProgress, seriesProgress;
    public ShimmerEffects tvShimmer, moviesShimmer, seriesShimmer;

    /**
     * Each handler is bound to the main looper, so runnables posted to it run on the UI thread and
     * can touch views. onCreate posts one OneUiProgressRunner per section to its matching handler.
     */
    public final Handler tvHandler = new Handler(Looper.getMainLooper());
    public final Handler moviesHandler = new Handler(Looper.getMainLooper());
    public final Handler seriesHandler = new Handler(Looper.getMainLooper());

    /**
     * onCreate resets each counter to 0, together with setProgress(0), just before posting that
     * section's progress runner.
     */
    public int tvProgressCount = 0, moviesProgressCount = 0, seriesProgressCount = 0;

    /**
     * Updates one section chosen by type: "date_tv", "date_movies" or "date_series". Every Boolean
     * argument is tested with Boolean.TRUE.equals, so a null counts as false. For example,
     * hasDate=false with animate=true sets the error icon, fills the label from settings and hides
     * that section's content views. Any other type string changes no views, but the
     * DateRefreshTask at the end still runs.
     */
    public final void updateDateState(Boolean hasDate, String type, Boolean animate) {
        switch (type) {
            case "date_tv":
                // A set date shows the check-circle icon. A missing date shows the error icon.
                tvDateIcon.setImageResource(Boolean.TRUE.equals(hasDate)
                        ? R.drawable.baseline_check_circle_24
                        : R.drawable.baseline_error_24);
                // When a date is set, the label is cleared. Otherwise ListIndexUtils.getDateLabel
                // builds the label from the stored value under this key and the "please select
                // date" string.
                tvDateText.setText(Boolean.TRUE.equals(hasDate)
                        ? ""
                        : ListIndexUtils.getDateLabel(settings, "date_tv", new StringBuilder(getString(R.string.plz_select_date))));
                // Content views change visibility only when animate is true. With animate false
                // they keep whatever state they had. The TV section toggles four views together.
                if (Boolean.TRUE.equals(animate)) {
                    int v = Boolean.TRUE.equals(hasDate) ? View.VISIBLE : View.GONE;
                    findViewById(R.id.view_live).setVisibility(v);
                    findViewById(R.id.view_live_fav).setVisibility(v);
                    findViewById(R.id.view_live_rec).setVisibility(v);
                    findViewById(R.id.view_live_sch).setVisibility(v);
                }
                // The shimmer is hidden when a date is set or when isPanelVisible() is exactly
                // false. It stays visible only when there is no date and the panel flag is not
                // false.
                if (Boolean.TRUE.equals(hasDate) || Boolean.FALSE.equals(settings.isPanelVisible())) {
                    tvShimmer.setVisibility(View.GONE);
                } else {
                    tvShimmer.setVisibility(View.VISIBLE);
                }
                break;
            case "date_movies":
                moviesDateIcon.setImageResource(Boolean.TRUE.equals(hasDate)
                        ? R.drawable.baseline_check_circle_24
                        : R.drawable.baseline_error_24);
                moviesDateText.setText(Boolean.TRUE.equals(hasDate)
                        ? ""
                        : ListIndexUtils.getDateLabel(settings, "date_movies", new StringBuilder(getString(R.string.plz_select_date))));
                if (Boolean.TRUE.equals(animate)) {
                    // The movies section has a single content view to toggle, unlike the four
                    // views of the TV section.
                    findViewById(R.id.view_movies).setVisibility(Boolean.TRUE.equals(hasDate) ? View.VISIBLE : View.GONE);
                }
                if (Boolean.TRUE.equals(hasDate) || Boolean.FALSE.equals(settings.isPanelVisible())) {
                    moviesShimmer.setVisibility(View.GONE);
                } else {
                    moviesShimmer.setVisibility(View.VISIBLE);
                }
                break;
            case "date_series":
                seriesDateIcon.setImageResource(Boolean.TRUE.equals(hasDate)
                        ? R.drawable.baseline_check_circle_24
                        : R.drawable.baseline_error_24);
                seriesDateText.setText(Boolean.TRUE.equals(hasDate)
                        ? ""
                        : ListIndexUtils.getDateLabel(settings, "date_series", new StringBuilder(getString(R.string.plz_select_date))));
                if (Boolean.TRUE.equals(animate)) {
                    findViewById(R.id.view_series).setVisibility(Boolean.TRUE.equals(hasDate) ? View.VISIBLE : View.GONE);
                }
                if (Boolean.TRUE.equals(hasDate) || Boolean.FALSE.equals(settings.isPanelVisible())) {
                    seriesShimmer.setVisibility(View.GONE);
                } else {
                    seriesShimmer.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Runs after every call, including an unmatched type, always with argument 2.
        new DateRefreshTask(this, 2).execute();
    }

    /**
     * When offline, it hides the TV progress bar, shows the connection toast and starts no loader.
     * When online, it starts loader 0, with its results going to OneUiResponseListener index 0.
     */
    public final void loadTvData() {
        if (!NetworkUtils.isConnected(this)) {
            tvProgress.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_stable), 0);
            return;
        }
        new ContentLoader(this, new OneUiResponseListener(this, 0), 0).execute();
    }

    public final void loadMovieData() {
        if (!NetworkUtils.isConnected(this)) {
            moviesProgress.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_stable), 0);
            return;
        }
        // Movies pass their results to OneUiLoginListener index 1 rather than to a response
        // listener. The loader index here is 1.
        new ContentLoader(this, new OneUiLoginListener(this, 1), 1).execute();
    }

    public final void loadSeriesData() {
        if (!NetworkUtils.isConnected(this)) {
            seriesProgress.setVisibility(View.GONE);
            Toasty.makeText(this, Boolean.TRUE, getString(R.string.connect_stable), 0);
            return;
        }
        // The listener index and the loader index are separate numbers: this uses response
        // listener 1 with loader 2.
        new ContentLoader(this, new OneUiResponseListener(this, 1), 2).execute();
    }

    /**
     * Returns true when a TV date is stored. Otherwise it opens the action dialog with
     * OneUiActionListener 0 and returns false, so the caller can stop. getDateValue must return
     * non-null, or isEmpty throws.
     */
    public final boolean checkTvDateSet() {
        String tvDateString = settings.getDateValue("date_tv");
        if (!tvDateString.isEmpty()) {
            return true;
        }
        DialogHelper.showActionDialog(this, new OneUiActionListener(this, 0));
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_one_ui;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to landscape before edge-to-edge drawing and the insets listener are
        // set up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        WeakHashMap viewStates = ViewStateCache.viewStates;
        // The listener on the root layout is built with argument 4 and applies window insets as
        // padding there.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rl_main), new InsetsPaddingListener(4));

        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.rl_main).setBackgroundResource(AppHelper.getBackgroundRes(this));
        settings = new AppPreferences(this, 24);
        // getInstance is called only for its effect, and the returned value is not kept. It runs
        // before the StreamCache is built.
        StreamDatabase.getInstance(this);
        streamCache = new StreamCache(this);

        progressDialog = new ProgressDialog(this);
        tvDateText = findViewById(R.id.one_ui_tv_date_text);
        moviesDateText = findViewById(R.id.one_ui_movies_date_text);
        seriesDateText = findViewById(R.id.one_ui_series_date_text);

        tvDateIcon = findViewById(R.id.iv_tv_date_icon);
        moviesDateIcon = findViewById(R.id.iv_movies_date_icon);
        seriesDateIcon = findViewById(R.id.iv_series_date_icon);

        tvInfoOne = findViewById(R.id.one_ui_category);
        tvInfoTwo = findViewById(R.id.one_ui_expired);
        tvInfoThree = findViewById(R.id.one_ui_active);

        tvShimmer = findViewById(R.id.one_ui_shimmer_tv);
        moviesShimmer = findViewById(R.id.one_ui_shimmer_movies);
        seriesShimmer = findViewById(R.id.one_ui_shimmer_series);

        tvProgress = findViewById(R.id.one_ui_pb_tv);
        moviesProgress = findViewById(R.id.one_ui_progress_movies);
        seriesProgress = findViewById(R.id.one_ui_progress_series);

        // Only an explicit false from isSeriesEnabled hides the extra button. isTvEnabled is
        // tested as a plain boolean.
        if (!settings.isTvEnabled()) {
            findViewById(R.id.btn_live).setVisibility(View.GONE);
        }
        if (Boolean.FALSE.equals(settings.isSeriesEnabled())) {
            findViewById(R.id.btn_extra).setVisibility(View.GONE);
        }

        ImageView ivNet_1 = findViewById(R.id.one_ui_network);
        // The no-internet icon is set first. A matching mobile, Wi-Fi or Ethernet check then
        // replaces it, tested in that order. If no transport matches, the icon stays as
        // no-internet or as the layout default.
        if (!NetworkUtils.isConnected(this)) {
            ivNet_1.setImageResource(R.drawable.baseline_signal_cellular_connected_no_internet_4_bar_24);
        }
        if (NetworkUtils.isConnectedMobile(this)) {
            ivNet_1.setImageResource(R.drawable.baseline_signal_cellular_alt_24);
        } else if (NetworkUtils.isConnectedWifi(this)) {
            ivNet_1.setImageResource(R.drawable.baseline_signal_wifi_4_bar_24);
        } else if (NetworkUtils.isConnectedEthernet(this)) {
            ivNet_1.setImageResource(R.drawable.baseline_settings_ethernet_24);
        }

        TextView dateTextTime = findViewById(R.id.one_ui_time);
        try {
            Date currentTime = Calendar.getInstance().getTime();
            // The pattern gives the short weekday, the day without padding, the short month name
            // and a four-digit year in the default locale. If formatting throws, the exception is
            // swallowed and the label keeps its layout text.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
            String timeOut = sdf.format(currentTime);
            dateTextTime.setText(timeOut);
        } catch (Exception e) {
            // Ignore
            Random random = AppHelper.random;
        }

        // Each number passed to OneUiClickListener selects which action that listener runs, and
        // each view gets its own number. Numbers 0 to 13 are spread across the buttons and rows.
        findViewById(R.id.btn_search).setOnClickListener(new OneUiClickListener(this, 5));
        findViewById(R.id.btn_live).setOnClickListener(new OneUiClickListener(this, 7));
        findViewById(R.id.btn_movies).setOnClickListener(new OneUiClickListener(this, 8));
        findViewById(R.id.btn_series).setOnClickListener(new OneUiClickListener(this, 9));
        findViewById(R.id.ll_live).setOnClickListener(new OneUiClickListener(this, 10));
        findViewById(R.id.ll_live_fav).setOnClickListener(new OneUiClickListener(this, 11));

        findViewById(R.id.ll_live_rec).setOnClickListener(new OneUiClickListener(this, 12));
        findViewById(R.id.ll_live_sch).setOnClickListener(new OneUiClickListener(this, 13));
        findViewById(R.id.ll_movies).setOnClickListener(new OneUiClickListener(this, 0));
        findViewById(R.id.ll_movies_fav).setOnClickListener(new OneUiClickListener(this, 1));
        findViewById(R.id.btn_extra).setOnClickListener(new OneUiClickListener(this, 6));
        findViewById(R.id.btn_settings).setOnClickListener(new OneUiClickListener(this, 2));
        findViewById(R.id.btn_about).setOnClickListener(new OneUiClickListener(this, 3));
        findViewById(R.id.btn_share).setOnClickListener(new OneUiClickListener(this, 4));

        // Only the first three live rows take long clicks, with OneUiLongClickListener indexes 0,
        // 1 and 2.
        findViewById(R.id.ll_live).setOnLongClickListener(new OneUiLongClickListener(this, 0));
        findViewById(R.id.ll_live_fav).setOnLongClickListener(new OneUiLongClickListener(this, 1));
        findViewById(R.id.ll_live_rec).setOnLongClickListener(new OneUiLongClickListener(this, 2));

        // TV decides hasDate through ListIndexUtils.getDateFlag, while movies and series test for
        // a non-empty stored date. animate is TRUE, so each section's content views are shown or
        // hidden to match.
        updateDateState(ListIndexUtils.getDateFlag(settings, "date_tv"), "date_tv", Boolean.TRUE);
        updateDateState(!settings.getDateValue("date_movies").isEmpty(), "date_movies", Boolean.TRUE);
        updateDateState(!settings.getDateValue("date_series").isEmpty(), "date_series", Boolean.TRUE);

        // Starts only when connected. It passes the stored server URL and a URL part built from
        // the stored user name and password.
        if (NetworkUtils.isConnected(this)) {
            new SaveTask(new OneUiLoginListener(this, 0), settings.getServerUrl(),
                    AppHelper.buildUrl(settings.getUserName(), settings.getUserPassword()))
                    .execute();
        }

        // A one-shot flag. It is set back to "0" first, so a later onCreate, such as after
        // recreate, does not restart the animation. Then the bar is reset to 0, the four live
        // views are shown, and runner 2 is posted after 10 ms. Any exception in this block is
        // ignored.
        if (ListIndexUtils.isFlagSet(PlaybackState.tvDateFlag, "1", Boolean.TRUE)) {
            try {
                PlaybackState.tvDateFlag = "0";
                tvProgress.setVisibility(View.VISIBLE);
                tvProgressCount = 0;
                tvProgress.setProgress(0);
                findViewById(R.id.view_live).setVisibility(View.VISIBLE);
                findViewById(R.id.view_live_fav).setVisibility(View.VISIBLE);
                findViewById(R.id.view_live_rec).setVisibility(View.VISIBLE);
                findViewById(R.id.view_live_sch).setVisibility(View.VISIBLE);
                tvHandler.postDelayed(new OneUiProgressRunner(this, 2), 10);
            } catch (Exception e) {
                // Ignore
                Random random = AppHelper.random;
            }
        }

        // This is the movies version of the same one-shot flag. It resets the movies bar, shows
        // the movies view and posts runner 3.
        if (ListIndexUtils.isFlagSet(PlaybackState.moviesDateFlag, "1", Boolean.TRUE)) {
            try {
                PlaybackState.moviesDateFlag = "0";
                moviesProgress.setVisibility(View.VISIBLE);
                moviesProgressCount = 0;
                moviesProgress.setProgress(0);
                findViewById(R.id.view_movies).setVisibility(View.VISIBLE);
                moviesHandler.postDelayed(new OneUiProgressRunner(this, 3), 10);
            } catch (Exception e) {
                // Ignore
                Random random = AppHelper.random;
            }
        }

        // This is the series version of the same one-shot flag. It resets the series bar, shows
        // the series view and posts runner 4.
        if (ListIndexUtils.isFlagSet(PlaybackState.seriesDateFlag, "1", Boolean.TRUE)) {
            try {
                PlaybackState.seriesDateFlag = "0";
                seriesProgress.setVisibility(View.VISIBLE);
                seriesProgressCount = 0;
                seriesProgress.setProgress(0);
                findViewById(R.id.view_series).setVisibility(View.VISIBLE);
                seriesHandler.postDelayed(new OneUiProgressRunner(this, 4), 10);
            } catch (Exception e) {
                // Ignore
                Random random = AppHelper.random;
            }
        }

        // Posts ActivityActionRunnable code 17 on a fresh main-looper handler after 600 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityActionRunnable(this, 17), 600);

        // Ad setup runs only when the device is not a TV box. On a TV box none of the ad code
        // runs.
        if (!DeviceUtils.isTvBox(this)) {
            new AdManager(this).init();

            // The five primitive flags are OR-ed and boxed, so a rewarded ad loads if any ad type
            // is switched on.
            Boolean gadsLive = PlaybackState.showAdsRewarded ||
                    PlaybackState.showAdsInterstitial ||
                    PlaybackState.showAdsBanner ||
                    PlaybackState.showAdsNative ||
                    PlaybackState.showAdsAppOpen;

            if (Boolean.TRUE.equals(gadsLive)) {
                RewardedAd.load(
                        getApplicationContext(),
                        PlaybackState.rewardedAdUnitId,
                        new AdRequest.Builder().build(),
                        new RewardedAdCallback()
                );
            }

            if (Boolean.TRUE.equals(PlaybackState.interstitialEnabled)) {
                // In AdMob, the network extra "npa" set to "1" asks for non-personalised ads. The
                // bundle is attached to this interstitial request only.
                Bundle extras = ListIndexUtils.buildAdExtras("npa", "1");
                AdRequest request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                InterstitialAd.load(
                        getApplicationContext(),
                        PlaybackState.interstitialAdUnitId,
                        request,
                        new InterstitialAdCallback()
                );
            }
        }

        // When activated, a status of "2" is first rewritten to "Expired". Only "0" and "3" then
        // show the formatted expiry date. Any other status, including the rewritten "Expired",
        // shows the xxxx-xx-xx placeholder.
        if (settings.isActivated()) {
            TextView oneUiId = findViewById(R.id.tv_activation_user);
            if (settings.getActivationStatus().equals("2")) {
                settings.setActivationStatus("Expired");
            }
            String name = AppHelper.getAppName(this) + " " + settings.getUserName();
            oneUiId.setText(name);
            // The expiry value is stored as a number and is formatted as full month name,
            // two-digit day and four-digit year.
            String exDate = getString(R.string.expired) + " " + FormatUtils.convertIntToDate(settings.getExpiryDate(), "MMMM dd, yyyy");
            TextView oneUiEx = findViewById(R.id.tv_activation_ex);
            if (settings.getActivationStatus().equals("0")) {
                oneUiEx.setText(exDate);
            } else if (settings.getActivationStatus().equals("3")) {
                oneUiEx.setText(exDate);
            } else {
                String fail = getString(R.string.expired) + " xxxx-xx-xx";
                oneUiEx.setText(fail);
            }
        }

        PushService.Notifications manager = PushService.getNotifications();
        // Requests notification permission with argument false and continues through
        // PermissionContinuation.
        manager.requestPermission(false, new PermissionContinuation());

        // Registers BackPressedHandler code 23 against this activity's lifecycle, so it applies
        // only while the activity is active.
        BackPressedHandler holderRunnable = new BackPressedHandler(this, 23);
        getOnBackPressedDispatcher().addCallback(this, holderRunnable);

        // On TV boxes, the first live row takes focus so D-pad navigation has a starting point.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.ll_live).requestFocus();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key down is consumed here: it opens the exit dialog and returns true. All
        // other keys and actions go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // Keeps the screen on again on every resume.
        ScreenManager.setKeepScreenOn(this, true);
        // A one-shot refresh flag that is cleared before use. Here TV tests for a non-empty stored
        // date rather than the getDateFlag result used in onCreate.
        if (Boolean.TRUE.equals(PlaybackState.dateRefresh)) {
            PlaybackState.dateRefresh = Boolean.FALSE;
            updateDateState(!settings.getDateValue("date_tv").isEmpty(), "date_tv", Boolean.TRUE);
            updateDateState(!settings.getDateValue("date_movies").isEmpty(), "date_movies", Boolean.TRUE);
            updateDateState(!settings.getDateValue("date_series").isEmpty(), "date_series", Boolean.TRUE);
        }
        // The flag is cleared before recreate, so the new instance's resume does not recreate
        // again. The rest of this method still runs on the current instance.
        if (Boolean.TRUE.equals(PlaybackState.recreateOnResume)) {
            PlaybackState.recreateOnResume = Boolean.FALSE;
            recreate();
        }
        // The same activation logic as in onCreate runs again, so a status changed elsewhere shows
        // up after returning to this screen.
        if (settings.isActivated()) {
            TextView oneUiId = findViewById(R.id.tv_activation_user);
            if (settings.getActivationStatus().equals("2")) {
                settings.setActivationStatus("Expired");
            }
            String name = AppHelper.getAppName(this) + " " + settings.getUserName();
            oneUiId.setText(name);

            String exDate = getString(R.string.expired) + " " + FormatUtils.convertIntToDate(
                    settings.getExpiryDate(), "MMMM dd, yyyy"
            );
            TextView oneUiEx = findViewById(R.id.tv_activation_ex);
            if (settings.getActivationStatus().equals("0")) {
                oneUiEx.setText(exDate);
            } else if (settings.getActivationStatus().equals("3")) {
                oneUiEx.setText(exDate);
            } else {
                String fail = getString(R.string.expired) + " xxxx-xx-xx";
                oneUiEx.setText(fail);
            }
        }
        super.onResume();
    }

    public static final int DEFAULT_STATE = 0;
}
