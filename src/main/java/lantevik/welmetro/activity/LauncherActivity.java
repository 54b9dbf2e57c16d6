package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.executor.UpdateClickListener;
import app.executor.UpdateDismissListener;
import app.executor.UpdateInfo;
import app.executor.UpdateInstaller;
import app.handlers.LauncherDialogClickListener;
import app.handlers.PlayerEventRouter;
import app.welmetro.helpers.DispatchTask;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.NetworkUtils;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;
import app.iptv.cache.ItemLoader;
import app.iptv.cache.StreamDatabase;
import app.iptv.loader.SaveTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import model.DnsEntry;
import model.Source;
import model.NotificationEntry;

import org.json.JSONArray;
import org.json.JSONObject;

import state.PlaybackState;

import lantevik.welmetro.R;

/**
 * Start screen. It shows the splash, plays the intro clip when splash_audio is on, asks the app
 * panel for the app's settings, then logs a saved Xtream or stream user in again, or hands over
 * to DialogActivity, which routes by the stored login type.
 */
public class LauncherActivity extends BaseActivity {

    public static final int requestCode = 0;

    /** Settings of the app panel's get_settings row, stored under the same keys, by type. */
    private static final String[] BOOLEAN_KEYS = {"is_oven", "tag_is_trial", "select_xui", "select_stream",
            "select_playlist", "select_device_id", "select_activation_code", "select_single", "is_local_storage",
            "is_xui_dns", "is_stream_dns", "hide_unavailable_channels", "is_shimmer", "is_download"};
    private static final String[] INT_KEYS = {"is_theme", "is_theme_epg"};
    private static final String[] STRING_KEYS = {"tmdb_key", "pay_url", "trial_note", "live_category_filter",
            "live_channel_blocklist"};

    public AppPreferences preferences;
    public StreamDatabase dbHelper;
    public View loadingView;
    private ExoPlayer player;

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        preferences = new AppPreferences(this, 24);
        dbHelper = StreamDatabase.getInstance(this);
        loadingView = findViewById(R.id.pb_loading);

        // The intro clip plays once; PlayerEventRouter kind 2 calls openNextScreen when it ends or
        // fails, so a missing clip never holds up the start.
        if (preferences.sharedPreferences.getBoolean("splash_audio", true)) {
            player = new ExoPlayer.Builder(this).build();
            player.addListener(new PlayerEventRouter(this, 2));
            player.setMediaItem(MediaItem.fromUri("asset:///intro.wav"));
            player.prepare();
            player.play();
        } else {
            openNextScreen();
        }
    }

    /**
     * The next step after the splash. Offline, an error dialog offers retry or close; online, the
     * app panel is asked for the app's settings (SaveTask kind 5, answered in onSettings).
     */
    public void openNextScreen() {
        releasePlayer();
        if (isFinishing()) {
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.err_internet_not_connected)
                    .setMessage(R.string.connect_stable)
                    .setCancelable(false)
                    .setPositiveButton(R.string.retry, new LauncherDialogClickListener(this, 0))
                    .setNegativeButton(R.string.btn_close, new LauncherDialogClickListener(this, 1))
                    .show();
            return;
        }
        new SaveTask(this, new ItemLoader(this).buildRequest("get_settings", "", "", "", ""), 5).execute();
    }

    /**
     * The panel's settings: on "1" they are stored, and its notice (maintenance, upgrade below
     * min_version, vpn or developer options it blocks) opens in DialogActivity, or its update
     * dialog shows; otherwise, and when the panel can't be reached, the start goes on (route).
     */
    public void onSettings(String status, ArrayList rows) {
        if (isFinishing()) {
            return;
        }
        if (status.equals("1") && !rows.isEmpty()) {
            JSONObject settings = (JSONObject) rows.get(0);
            saveSettings(settings);
            String notice = settings.optBoolean("maintenance") ? "maintenance"
                    : appVersion() < settings.optInt("min_version") ? "upgrade"
                    : settings.optBoolean("block_vpn") && isVpnActive() ? "vpn"
                    : settings.optBoolean("block_developer") && Settings.Global.getInt(getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0 ? "developer" : "";
            if (!notice.isEmpty()) {
                startActivity(new Intent(this, DialogActivity.class).putExtra("from", notice));
                finish();
                return;
            }
            JSONObject update = settings.optJSONObject("update");
            if (update != null && update.optInt("version") > appVersion()
                    && update.optInt("version") != getSharedPreferences("update_sp", 0).getInt("ignore_ver", -1)) {
                showUpdate(update);
                return;
            }
        }
        route();
    }

    /**
     * A saved one_ui or stream user with autologin is logged in again (DispatchTask kind 3 stores
     * the result and opens the home); every other case goes to DialogActivity with an empty "from".
     */
    public void route() {
        if (isFinishing()) {
            return;
        }
        String loginType = preferences.getLoginType();
        if ((loginType.equals("one_ui") || loginType.equals("stream"))
                && preferences.sharedPreferences.getBoolean("islogged", false)
                && preferences.sharedPreferences.getBoolean("autologin", false)) {
            Source user = null;
            for (Object item : dbHelper.getUsers()) {
                if (((Source) item).id.equals(preferences.getUserId())) {
                    user = (Source) item;
                }
            }
            if (user != null) {
                loadingView.setVisibility(View.VISIBLE);
                new SaveTask(new DispatchTask(this, new ProgressDialog(this), user.userName, user.userPass,
                        user.userUrl, user.userType, 3), user.userUrl,
                        AppHelper.buildUrl(user.userName, user.userPass)).execute();
                return;
            }
        }
        Intent intent = new Intent(this, DialogActivity.class);
        intent.putExtra("from", "");
        startActivity(intent);
        finish();
    }

    /**
     * Writes the settings the panel gives, the ads, refresh and countdown values of PlaybackState,
     * its DNS rows (tables emptied first) and its notices.
     */
    private void saveSettings(JSONObject settings) {
        SharedPreferences.Editor editor = preferences.sharedPreferences.edit();
        for (String key : BOOLEAN_KEYS) {
            if (settings.has(key)) {
                editor.putBoolean(key, settings.optBoolean(key));
            }
        }
        for (String key : INT_KEYS) {
            if (settings.has(key)) {
                editor.putInt(key, settings.optInt(key));
            }
        }
        for (String key : STRING_KEYS) {
            if (settings.has(key)) {
                editor.putString(key, settings.optString(key));
            }
        }
        editor.apply();
        PlaybackState.showAdsBanner = settings.optBoolean("ads_banner");
        PlaybackState.showAdsNative = settings.optBoolean("ads_native");
        PlaybackState.showAdsAppOpen = settings.optBoolean("ads_app_open");
        PlaybackState.showAdsRewarded = settings.optBoolean("ads_rewarded");
        PlaybackState.showAdsInterstitial = settings.optBoolean("ads_interstitial");
        PlaybackState.rewardedAdUnitId = settings.optString("rewarded_ad_unit_id");
        PlaybackState.interstitialEnabled = settings.optBoolean("interstitial_enabled");
        PlaybackState.interstitialAdUnitId = settings.optString("interstitial_ad_unit_id");
        PlaybackState.refreshMinutes = settings.optInt("refresh_minutes", PlaybackState.refreshMinutes);
        PlaybackState.idleTimeoutMinutes = settings.optInt("idle_timeout_minutes");
        PlaybackState.countdownEnabled = settings.optBoolean("countdown_enabled");
        for (String table : new String[]{"tbl_dns_xui", "tbl_dns_stream"}) {
            JSONArray dns = settings.optJSONArray(table.replace("tbl_", ""));
            if (dns != null) {
                dbHelper.database.delete(table, null, null);
                for (int i = 0; i < dns.length(); i++) {
                    JSONObject row = dns.optJSONObject(i);
                    dbHelper.insertDns(table, new DnsEntry(row.optString("dns_title"), row.optString("dns_base")));
                }
            }
        }
        JSONArray notices = settings.optJSONArray("notifications");
        if (notices != null) {
            PlaybackState.notifications.clear();
            for (int i = 0; i < notices.length(); i++) {
                NotificationEntry item = new NotificationEntry();
                item.name = notices.optJSONObject(i).optString("name");
                item.time = notices.optJSONObject(i).optString("time");
                item.status = notices.optJSONObject(i).optString("status");
                PlaybackState.notifications.add(item);
            }
        }
    }

    /**
     * The update dialog: 0 installs, 1 ignores this version (not offered for a forced update).
     * Once an unforced one closes, the start goes on (LauncherDialogClickListener kind 2).
     */
    private void showUpdate(JSONObject update) {
        UpdateInfo info = new UpdateInfo();
        info.version = update.optInt("version");
        info.title = update.optString("title");
        info.message = update.optString("message");
        info.url = update.optString("url");
        info.forced = update.optBoolean("forced");
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(info.title)
                .setMessage(info.message)
                .setCancelable(!info.forced)
                .setPositiveButton(R.string.btn_update, new UpdateClickListener(this, info, 0))
                .setOnDismissListener(info.forced ? new UpdateDismissListener() : new LauncherDialogClickListener(this, 2));
        if (!info.forced) {
            builder.setNegativeButton(R.string.btn_ignore, new UpdateClickListener(this, info, 1));
        }
        AlertDialog dialog = builder.show();
        UpdateInstaller.dialog = dialog;
        UpdateInstaller.dialogRef = new WeakReference<>(dialog);
        UpdateInstaller.isShowing = true;
    }

    private int appVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private boolean isVpnActive() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /** Error dialog, button 0: runs the step again. */
    public void retry() {
        openNextScreen();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
