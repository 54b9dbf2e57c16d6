/*
 * Shows a two-column grid backed by items, with loading gated by a media read permission. onCreate
 * sets up the window and insets, wires the OK and update buttons and back handling, posts a
 * delayed action, preloads ads on devices that are not TV boxes, and asks for notification
 * permission. It starts ActivityTask only if the storage permission is already granted; otherwise
 * checkStoragePermission launches the request, and LocalStoragePermissionCallback receives the
 * answer. updateListVisibility switches between the grid and an empty-state view depending on
 * whether items is empty.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.welmetro.ui.ItemHolder;

import androidx.core.content.ContextCompat;

import utils.ListIndexUtils;

import androidx.core.view.ViewCompat;
import database.ViewStateCache;

import app.handlers.LocalStoragePermissionCallback;
import app.handlers.LocalStorageClickListener;
import app.handlers.ActivityActionRunnable;
import app.handlers.ActivityTask;

import dialogs.DialogHelper;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import ads.InterstitialLoadCallback;
import ads.RewardedLoadCallback;

import app.handlers.InsetsPaddingListener;

import actions.Action;

import app.handlers.BackPressedHandler;

import state.PlaybackState;

import androidx.activity.result.ActivityResultLauncher;

import push.PermissionContinuation;
import push.PushService;

import java.util.ArrayList;
import java.util.WeakHashMap;

import adsetup.AdSetup;

import lantevik.welmetro.R;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.activity.result.contract.ActivityResultContracts;

public class LocalStorageActivity extends BaseActivity {

    public static final int defaultMode = 0;

    public RecyclerView recyclerView;
    public FrameLayout emptyContainer;

    public AppPreferences helper;
    public ProgressDialog progressDialog;

    /**
     * Backs the grid; updateListVisibility reads only whether it is empty, so it must be updated
     * before that method is called.
     */
    public ArrayList items;
    public ItemHolder adapter;

    /**
     * Registered in a field initializer, so registration happens before the activity is started,
     * as the Activity Result API requires; checkStoragePermission launches it with a single
     * permission name.
     */
    public final ActivityResultLauncher permissionLauncher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.RequestPermission(), new LocalStoragePermissionCallback(this));
    /**
     * Registered at construction time for the same reason; the result of the started activity is
     * routed to Action.
     */
    public final ActivityResultLauncher settingsLauncher = (ActivityResultLauncher) registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new Action(this, 23));


    @Override
    public int getLayoutId() {
        return R.layout.activity_localstorage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);

        WeakHashMap viewCache = ViewStateCache.cache;
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsPaddingListener(27));

        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.main).setBackgroundResource(AppHelper.getBackgroundRes(this));

        progressDialog = new ProgressDialog(this);

        items = new ArrayList<>();

        findViewById(R.id.btn_ok).setOnClickListener(new LocalStorageClickListener(this, 0));
        findViewById(R.id.btn_update).setOnClickListener(new LocalStorageClickListener(this, 1));

        emptyContainer = findViewById(R.id.empty_container);
        recyclerView = findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanCount(2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Handles back requests routed through the dispatcher; a KEYCODE_BACK key-down is consumed
        // earlier in onKeyDown and sent to DialogHelper instead.
        BackPressedHandler callback = new BackPressedHandler(this, 6);
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Runs ActivityActionRunnable on the main thread 600 ms later, after the rest of onCreate
        // has completed.
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityActionRunnable(this, 0), 600);

        // Ads are only loaded outside TV boxes
        if (!DeviceUtils.isTvBox(this)) {
            new AdSetup(this).init();
            // A rewarded ad is preloaded whenever any one of the five ad format flags is on, not
            // only the rewarded one, using the rewarded unit id from PlaybackState.
            if (Boolean.TRUE.equals(PlaybackState.showAdsBanner || PlaybackState.showAdsNative || PlaybackState.showAdsAppOpen || PlaybackState.showAdsRewarded || PlaybackState.showAdsInterstitial)) {
                RewardedAd.load(
                        getApplicationContext(),
                        PlaybackState.rewardedAdUnitId,
                        new AdRequest.Builder().build(),
                        new RewardedLoadCallback()
                );
            }
            if (Boolean.TRUE.equals(PlaybackState.interstitialEnabled)) {
                // The npa=1 network extra asks AdMob for non-personalized ads on this interstitial
                // request.
                Bundle extras = ListIndexUtils.createBundle("npa", "1");
                InterstitialAd.load(
                        getApplicationContext(),
                        PlaybackState.interstitialAdUnitId,
                        new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build(),
                        new InterstitialLoadCallback()
                );
            }
        }

        helper = new AppPreferences(this, 24);

        PushService.getNotifications().requestPermission(false, new PermissionContinuation());

        // The task starts only when access is already granted; if it is not,
        // checkStoragePermission has just launched the request, and loading is left to the
        // permission callback.
        if (Boolean.TRUE.equals(checkStoragePermission())) {
            new ActivityTask(this, 6).execute();
        }
    }

    /**
     * Picks the permission by API level: READ_MEDIA_VIDEO from Android 13 (API 33),
     * READ_EXTERNAL_STORAGE on API 29 to 32, and WRITE_EXTERNAL_STORAGE below that. For example,
     * on API 30 it checks READ_EXTERNAL_STORAGE. It returns true if the permission is already
     * granted. Otherwise it launches the request and returns false, so callers must not load yet.
     */
    public final Boolean checkStoragePermission() {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = android.Manifest.permission.READ_MEDIA_VIDEO;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(permission);
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        // The static flag is cleared before recreate(), so the new instance's onResume does not
        // recreate again in a loop.
        if (Boolean.TRUE.equals(PlaybackState.recreateOnResume)) {
            PlaybackState.recreateOnResume = false;
            recreate();
        }
        super.onResume();
    }

    /**
     * Non-empty items shows the grid and, on TV boxes, moves focus to it for D-pad navigation.
     * Empty items shows a freshly inflated empty-state view with its retry button hidden.
     */
    public final void updateListVisibility() {
        if (!items.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);

            if (DeviceUtils.isTvBox(this)) {
                recyclerView.requestFocus();
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);

            // Clears any earlier empty view so repeated calls do not stack copies in the
            // container.
            emptyContainer.removeAllViews();
            // Inflated with no parent, so the container's default layout params apply when addView
            // attaches it.
            View emptyView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_state_empty_data, null);
            emptyView.findViewById(R.id.btn_retry).setVisibility(View.GONE);
            emptyContainer.addView(emptyView);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-downs are consumed and handed to DialogHelper.handleBack instead of closing the
        // screen; every other key takes the default path.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                DialogHelper.handleBack(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
