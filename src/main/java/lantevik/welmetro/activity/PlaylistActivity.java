/*
 * Home screen that shows the current date, the account expiry text and a network-type icon, with
 * menu entries for language, theme, player, app theme and live, movie and series content. onCreate
 * also starts ad loading on non-TV devices, requests notification permission and posts a delayed
 * action. The shimmer placeholders follow a preference flag through updateShimmerVisibility, which
 * onResume reruns when the shared PlaybackState.refreshPlaylist flag is set.
 * PlaybackState.recreateOnResume makes onResume rebuild the whole activity. A BACK key-down opens
 * an exit dialog instead of closing the screen.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import utils.ListIndexUtils;

import androidx.core.view.ViewCompat;

import app.handlers.ActivityActionRunnable;
import app.handlers.BackPressedHandler;
import app.handlers.InsetsPaddingListener;
import app.handlers.PlaylistMenuClickListener;

import dialogs.DialogHelper;

import state.PlaybackState;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ShimmerEffects;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import ads.PlaylistRewardedCallback;
import ads.InterstitialLoadCallback;

import push.PermissionContinuation;
import push.PushService;

import lantevik.welmetro.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import advertising.AdManager;

public class PlaylistActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    public ShimmerEffects shimmerFirst, shimmerSecond, shimmerThird;
    /**
     * Created in onCreate and read there and by updateShimmerVisibility, so it must exist before
     * either of them runs.
     */
    public AppPreferences playlistApi;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_playlist;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lin_sub_bari), new InsetsPaddingListener(3));

        ActivityWindowHelper.setupWindow(PlaylistActivity.this);
        ActivityWindowHelper.setupStatusBar(this);
        ActivityWindowHelper.setupNavigationBar(PlaylistActivity.this);

        // Tied to this activity's lifecycle, so it is removed when the activity is destroyed. BACK
        // key-downs are consumed separately by onKeyDown.
        BackPressedHandler callback = new BackPressedHandler(this, 7);
        getOnBackPressedDispatcher().addCallback(this, callback);

        findViewById(R.id.lin_sub_bari).setBackgroundResource(AppHelper.getThemeBackground(this));
        playlistApi = new AppPreferences(this, 24);

        ImageView imgNetwork = findViewById(R.id.img_network);

        // The disconnected icon is set first, and a matching transport then overrides it. On
        // Wi-Fi, for example, the Wi-Fi icon wins. A connection of any other type keeps whatever
        // icon the layout declares.
        if (!NetworkUtils.isConnected(this)) {
            imgNetwork.setImageResource(R.drawable.ic_network_off);
        }
        if (NetworkUtils.isConnectedMobile(this)) {
            imgNetwork.setImageResource(R.drawable.ic_network_mobile);
        } else if (NetworkUtils.isConnectedWifi(this)) {
            imgNetwork.setImageResource(R.drawable.ic_network_wifi);
        } else if (NetworkUtils.isConnectedEthernet(this)) {
            imgNetwork.setImageResource(R.drawable.ic_network_ethernet);
        }
        TextView txt_header = findViewById(R.id.txt_header);
        try {
            // No Locale is passed, so the default locale names the weekday and month. The pattern
            // gives an abbreviated weekday, the day without a leading zero, an abbreviated month
            // and a four-digit year.
            @SuppressLint("SimpleDateFormat") DateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy");
            Calendar calendar = Calendar.getInstance();
            String dateValue = formatter.format(calendar.getTime());
            txt_header.setText(dateValue);
        }catch (Exception e) {
            Random random = AppHelper.random;
        }

        TextView txt_exp_date = findViewById(R.id.txt_exp_date);
        try {
            // A user status of "2" marks the activation as Expired before the expiry text is set.
            // If getUserStatus returns null, the equals call throws and the catch leaves the text
            // unchanged.
            if (playlistApi.getUserStatus().equals("2")){
                playlistApi.setActivationStatus("Expired");
            }
            txt_exp_date.setText(getString(R.string.valid_to)+" "+playlistApi.getExpiryDate());
        }catch (Exception e) {
            Random random = AppHelper.random;
        }

        findViewById(R.id.rl_language).setOnClickListener(new PlaylistMenuClickListener(this, 0));

        findViewById(R.id.rl_theme).setOnClickListener(new PlaylistMenuClickListener(this, 1));

        findViewById(R.id.rl_player).setOnClickListener(new PlaylistMenuClickListener(this, 2));

        findViewById(R.id.rl_app_theme).setOnClickListener(new PlaylistMenuClickListener(this, 3));

        // The indices do not follow the button order: live uses 5, movie uses 6 and series uses 4.
        findViewById(R.id.btn_live).setOnClickListener(new PlaylistMenuClickListener(this, 5));

        findViewById(R.id.btn_movie).setOnClickListener(new PlaylistMenuClickListener(this, 6));

        findViewById(R.id.btn_series).setOnClickListener(new PlaylistMenuClickListener(this, 4));

        if(DeviceUtils.isTvBox(this)) {
            // On TV boxes the movie button gets the first focus, so D-pad navigation has a
            // starting point.
            findViewById(R.id.btn_movie).requestFocus();
        }

        shimmerFirst = findViewById(R.id.shimmer_first);
        shimmerSecond = findViewById(R.id.shimmer_second);
        shimmerThird = findViewById(R.id.shimmer_third);

        updateShimmerVisibility();

        if (!DeviceUtils.isTvBox(this)) {
            // All ad setup is skipped on TV boxes.
            new AdManager(this).init();

            // A rewarded ad is loaded as soon as any of the five flags is set
            if (Boolean.TRUE.equals(PlaybackState.showAdsBanner || PlaybackState.showAdsNative || PlaybackState.showAdsAppOpen || PlaybackState.showAdsRewarded || PlaybackState.showAdsInterstitial)){
                // Both loads use the application context, so the pending request does not hold a
                // reference to this activity.
                RewardedAd.load(getApplicationContext(), PlaybackState.rewardedAdUnitId, new AdRequest.Builder().build(), new PlaylistRewardedCallback());
            }
            if (Boolean.TRUE.equals(PlaybackState.interstitialEnabled)) {
                // An npa value of 1 is the AdMob network extra that asks for non-personalized ads.
                // It is attached only to the interstitial request, not to the rewarded one.
                Bundle extras = ListIndexUtils.createBundle("npa", "1");
                AdRequest request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                InterstitialAd.load(getApplicationContext(), PlaybackState.interstitialAdUnitId, request, new InterstitialLoadCallback());
            }
        }

        PushService.getNotifications().requestPermission(false, new PermissionContinuation());

        // Runs on the main thread no sooner than 600 ms after it is posted, which is after
        // onCreate has returned.
        new Handler(Looper.getMainLooper()).postDelayed(
                new ActivityActionRunnable(PlaylistActivity.this, 2),
                600
        );
    }

    public final void updateShimmerVisibility() {
        // Only an explicit FALSE hides the three shimmers; TRUE or null shows them.
        if (Boolean.FALSE.equals(playlistApi.isPanelVisible())){
            shimmerFirst.setVisibility(View.GONE);
            shimmerSecond.setVisibility(View.GONE);
            shimmerThird.setVisibility(View.GONE);
        } else {
            shimmerFirst.setVisibility(View.VISIBLE);
            shimmerSecond.setVisibility(View.VISIBLE);
            shimmerThird.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.showExitDialog(PlaylistActivity.this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onResume() {
        // Each flag is cleared before it is acted on, so the work runs once each time the flag is
        // set. Clearing recreateOnResume first stops the recreated activity's onResume from
        // recreating it again.
        if (Boolean.TRUE.equals(PlaybackState.refreshPlaylist)) {
            PlaybackState.refreshPlaylist = false;
            updateShimmerVisibility();
        }
        if (Boolean.TRUE.equals(PlaybackState.recreateOnResume)) {
            PlaybackState.recreateOnResume = false;
            recreate();
        }
        super.onResume();
    }
}
