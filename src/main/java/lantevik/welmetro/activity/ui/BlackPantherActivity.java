/*
 * Sets up a landscape home screen and keeps its header current. onCreate creates the preferences,
 * stream cache and progress dialog, then draws the network icon, date, activation line and the
 * live TV, movies and series date states, and gives each tile a click listener with a numeric
 * action code. The fetch methods pass that same cache and dialog to ListIndexUtils.loadSection,
 * and checkAccess checks the stored live TV date. settings and streamCache are null until onCreate
 * assigns them, so the other methods must run only after it; onResume redraws the activation line
 * each time the screen returns.
 */
package lantevik.welmetro.activity.ui;

import prefs.AppPreferences;

import androidx.core.view.ViewCompat;

import app.handlers.ActivityActionRunnable;
import app.handlers.InsetsPaddingListener;
import app.home.callbacks.BlackPantherCallback;
import app.home.callbacks.BlackPantherClickListener;
import app.home.callbacks.BlackPantherLongClickListener;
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
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.nemosofts.utils.NetworkUtils;

import app.iptv.loader.ContentLoader;

import app.executor.AppHelper;
import app.executor.ScreenManager;

import app.iptv.cache.StreamCache;


import utils.ListIndexUtils;

import androidx.activity.EdgeToEdge;

import lantevik.welmetro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Home screen "Black Panther": live TV, movies and series tiles and the other sections, in landscape.
 */
public class BlackPantherActivity extends BaseActivity {

    /**
     * Created in onCreate as AppPreferences(this, 24); showActivation reads the activation status,
     * user name and expiry date from it.
     */
    public AppPreferences settings;
    /**
     * One cache for the whole screen: the date-state reads, checkAccess and every loadSection call
     * use this same instance.
     */
    public StreamCache streamCache;
    /**
     * A single dialog, passed to every loadSection call, so all section loads reuse it.
     */
    public ProgressDialog progressDialog;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Shows the user name and the expiry line. Status "2" is stored as "Expired" first; only "0"
     * and "3" show the real expiry date.
     */
    public final void showActivation() {
        // When not activated, both activation text views keep whatever the layout put there.
        if (!settings.isActivated()) {
            return;
        }
        // Example: status "2" is rewritten to "Expired", which is neither "0" nor "3", so the line
        // below shows the placeholder date; later calls see the stored "Expired" and take the same
        // branch.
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
        // The offline icon is set first; any of the three checks below that returns true replaces
        // it. They are tried in the order mobile, Wi-Fi, Ethernet, so mobile wins when several
        // report true.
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
     * error icon and the "not updated" prompt. A null hasDate counts as false.
     */
    public final void updateDateState(Boolean hasDate, String type) {
        ListIndexUtils.showDateState(this, hasDate, type);
    }

    /** Loads live TV (ListIndexUtils.loadSection, mode 0). */
    public final void fetchLiveTv() {
        // The three fetch methods differ only in this mode number: 0 live TV, 1 movies, 2 series.
        ListIndexUtils.loadSection(this, streamCache, progressDialog, 0);
    }

    /** Loads movies (ListIndexUtils.loadSection, mode 1). */
    public final void fetchMovies() {
        ListIndexUtils.loadSection(this, streamCache, progressDialog, 1);
    }

    /** Loads series (ListIndexUtils.loadSection, mode 2). */
    public final void fetchSeries() {
        ListIndexUtils.loadSection(this, streamCache, progressDialog, 2);
    }

    /**
     * Returns true only when a live TV date is stored. Otherwise it offers to load live TV and
     * returns false.
     */
    public final boolean checkAccess() {
        // An empty stored "date_tv" means live TV has not been loaded; the dialog then gets
        // BlackPantherCallback with code 1, and false is returned as soon as the dialog call
        // returns.
        if (!streamCache.getDate("date_tv").isEmpty()) {
            return true;
        }
        DialogHelper.showActionDialog(this, new BlackPantherCallback(this, 1));
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_black_panther;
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
        // These three must exist before the calls below: showActivation reads settings, and the
        // date states read streamCache.
        settings = new AppPreferences(this, 24);
        streamCache = new StreamCache(this);
        progressDialog = new ProgressDialog(this);

        showStatusBar();
        showActivation();
        // Each section is drawn from its own cache key, so the three tiles can show different
        // states.
        updateDateState(ListIndexUtils.readDateFlag(streamCache, "date_tv"), "date_tv");
        updateDateState(ListIndexUtils.readDateFlag(streamCache, "date_movies"), "date_movies");
        updateDateState(ListIndexUtils.readDateFlag(streamCache, "date_series"), "date_series");

        // Each tile gets its own action code; the layout follows the OneUI home.
        findViewById(R.id.ll_live).setOnClickListener(new BlackPantherClickListener(this, 0));
        // Codes do not follow layout order: ll_movies_fav takes 9 and btn_extra 10, while the
        // buttons use 5 to 8 and 11 to 14. BlackPantherClickListener acts on the number, so
        // changing a code changes what that view does.
        findViewById(R.id.ll_live_fav).setOnClickListener(new BlackPantherClickListener(this, 1));
        findViewById(R.id.ll_live_rec).setOnClickListener(new BlackPantherClickListener(this, 2));
        findViewById(R.id.ll_live_sch).setOnClickListener(new BlackPantherClickListener(this, 3));
        findViewById(R.id.ll_movies).setOnClickListener(new BlackPantherClickListener(this, 4));
        findViewById(R.id.ll_movies_fav).setOnClickListener(new BlackPantherClickListener(this, 9));
        findViewById(R.id.btn_extra).setOnClickListener(new BlackPantherClickListener(this, 10));
        findViewById(R.id.btn_settings).setOnClickListener(new BlackPantherClickListener(this, 5));
        findViewById(R.id.btn_about).setOnClickListener(new BlackPantherClickListener(this, 6));
        findViewById(R.id.btn_share).setOnClickListener(new BlackPantherClickListener(this, 7));
        findViewById(R.id.btn_search).setOnClickListener(new BlackPantherClickListener(this, 8));
        findViewById(R.id.btn_live).setOnClickListener(new BlackPantherClickListener(this, 11));
        findViewById(R.id.btn_movies).setOnClickListener(new BlackPantherClickListener(this, 12));
        findViewById(R.id.btn_series).setOnClickListener(new BlackPantherClickListener(this, 14));
        findViewById(R.id.btn_logout).setOnClickListener(new BlackPantherClickListener(this, 13));

        // Only the three top tiles have a long-press action, with codes 0, 1 and 2.
        findViewById(R.id.ll_live).setOnLongClickListener(new BlackPantherLongClickListener(this, 0));
        findViewById(R.id.ll_live_fav).setOnLongClickListener(new BlackPantherLongClickListener(this, 1));
        findViewById(R.id.ll_live_rec).setOnLongClickListener(new BlackPantherLongClickListener(this, 2));

        // The delayed dialog runs 600 ms after creation, on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityActionRunnable(this, 14), 600);

        // On TV boxes the live tile takes focus so D-pad navigation starts there.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.ll_live).requestFocus();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down is consumed and opens the exit dialog instead of closing the screen;
        // every other key goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // Keeps the screen on while this home shows and redraws the activation line, so a status
        // changed elsewhere appears on return.
        ScreenManager.setKeepScreenOn(this, true);
        showActivation();
        super.onResume();
    }
}
