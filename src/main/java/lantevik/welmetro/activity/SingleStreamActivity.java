/*
 * Runs the landscape home screen for single stream use: a two-column grid of stream items, buttons
 * for search, TV, favourites and refresh, a network status icon, and ad loading on devices that
 * are not TV boxes. ActivityTask with code 8 loads the items, and refreshStreamView switches
 * between the grid and a no-data placeholder by whether streamItems is empty. A runnable with code
 * 13 is posted to the main thread 600 ms after setup. onResume recreates the screen when
 * PlaybackState.recreateOnResume is set, clearing the flag first, and the back key opens an exit
 * dialog.
 */
package lantevik.welmetro.activity;

import push.PermissionContinuation;
import push.PushService;

import utils.ListIndexUtils;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.handlers.ActivityActionRunnable;
import app.handlers.ActivityTask;
import app.handlers.InsetsPaddingListener;
import app.handlers.BackPressedHandler;
import app.handlers.SingleStreamClickListener;

import dialogs.DialogHelper;

import state.PlaybackState;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import ads.SingleStreamRewardedCallback;
import ads.SingleStreamInterstitialCallback;

import app.iptv.cache.StreamDatabase;

import java.util.ArrayList;

import lantevik.welmetro.R;

import advertising.AdManager;

public class SingleStreamActivity extends BaseActivity {

    public FrameLayout emptyContainer;
    public RecyclerView streamList;
    public StreamDatabase appDataStore;
    public ArrayList streamItems;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_stream;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.layout_root),
                new InsetsPaddingListener(21)
        );
        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this,14));

        findViewById(R.id.layout_root).setBackgroundResource(AppHelper.getBackground(this));

        appDataStore = StreamDatabase.getInstance(this);
        streamItems = new ArrayList<>();

        emptyContainer = findViewById(R.id.main_fl_loader);
        streamList = findViewById(R.id.vod_recycler_view);
        // setSpanCount overrides the constructor value, so the column count is whichever value is
        // set last; here both are 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanCount(2);
        streamList.setLayoutManager(gridLayoutManager);
        streamList.setItemAnimator(new DefaultItemAnimator());

        new ActivityTask(this, 8).execute();

        findViewById(R.id.image_btn_search).setOnClickListener(new SingleStreamClickListener(this,0));
        findViewById(R.id.image_btn_tv).setOnClickListener(new SingleStreamClickListener(this,1));
        findViewById(R.id.image_btn_fav).setOnClickListener(new SingleStreamClickListener(this,2));
        findViewById(R.id.image_btn_refresh).setOnClickListener(new SingleStreamClickListener(this,3));

        final ImageView mIvLeave = findViewById(R.id.image_btn_net);
        // The offline icon is set first and then replaced by the first matching connection type,
        // checked in the order mobile, wifi, ethernet; if none matches, the icon stays ic_net_off
        // or the layout's image.
        if (!NetworkUtils.isConnected(this)) {
            mIvLeave.setImageResource(R.drawable.ic_net_off);
        }
        if (NetworkUtils.isConnectedMobile(this)) {
            mIvLeave.setImageResource(R.drawable.ic_signal_cellular);
        } else if (NetworkUtils.isConnectedWifi(this)) {
            mIvLeave.setImageResource(R.drawable.ic_net);
        } else if (NetworkUtils.isConnectedEthernet(this)) {
            mIvLeave.setImageResource(R.drawable.ic_eathernet);
        }

        new Handler(Looper.getMainLooper()).postDelayed(new ActivityActionRunnable(this, 13), 600);

        if (!DeviceUtils.isTvBox(this)) {
            AdManager am = new AdManager(this);
            am.init();

            // The rewarded ad is loaded when any one of the five ad flags is true, not only the
            // rewarded one.
            if (Boolean.TRUE.equals(PlaybackState.showAdsBanner
                    || PlaybackState.showAdsNative
                    || PlaybackState.showAdsAppOpen
                    || PlaybackState.showAdsRewarded
                    || PlaybackState.showAdsInterstitial)) {
                RewardedAd.load(
                        getApplicationContext(),
                        PlaybackState.rewardedAdUnitId,
                        new AdRequest.Builder().build(),
                        new SingleStreamRewardedCallback());
            }

            if (Boolean.TRUE.equals(PlaybackState.interstitialEnabled)){
                // The interstitial request adds an AdMob network extras bundle with "npa" set to
                // "1", which asks AdMob for non-personalized ads.
                InterstitialAd.load(
                        getApplicationContext(),
                        PlaybackState.interstitialAdUnitId,
                        new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class,
                                        ListIndexUtils.buildBundle("npa", "1"))
                                .build(),
                        new SingleStreamInterstitialCallback());
            }
        }

        // This runs on every onCreate, including each recreation, passing false and a
        // PermissionContinuation.
        PushService.getNotifications().requestPermission(false, new PermissionContinuation());
    }
    /**
     * When the list is empty on a TV box, focus moves to the refresh button. The grid is then
     * hidden, and a new view_no_data with its title hidden replaces any earlier placeholder,
     * because removeAllViews runs before addView.
     */
    public void refreshStreamView() {
        if (!streamItems.isEmpty()) {
            streamList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            if (DeviceUtils.isTvBox(this)) {
                findViewById(R.id.image_btn_refresh).requestFocus();
            }
            streamList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflatedLayout = inflater.inflate(R.layout.view_no_data, null, false);
            final View tvTitle = inflatedLayout.findViewById(R.id.no_data_title);
            tvTitle.setVisibility(View.GONE);
            emptyContainer.addView(inflatedLayout);
        }
    }

    @Override
    public void onResume() {
        // The flag is cleared before recreate(), so the new instance's onResume does not recreate
        // again; super.onResume() still runs for this instance.
        if (Boolean.TRUE.equals(PlaybackState.recreateOnResume)){
            PlaybackState.recreateOnResume = false;
            recreate();
        }
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed and shows the exit dialog; every other key
        // or action falls through to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.showExitDialog(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
