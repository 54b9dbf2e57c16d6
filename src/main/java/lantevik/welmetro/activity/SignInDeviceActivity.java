/*
 * Shows this device's ID and, when the device is online, requests the list of users for that ID; a
 * no-data view is shown when the list is empty or the device is offline. onCreate reads the ID
 * from DeviceIdProvider, displays it and passes it as the last argument of a "get_device_user"
 * request, which StreamUpdateTask runs with an Action given code 29. deviceModels starts empty and
 * refreshEmptyState chooses between the list and the placeholder from its size alone, so the
 * screen changes only when refreshEmptyState runs after deviceModels is filled.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import utils.ListIndexUtils;

import actions.Action;

import androidx.core.view.ViewCompat;

import androidx.recyclerview.widget.DefaultItemAnimator;

import app.handlers.InsetsPaddingListener;
import app.handlers.BackPressedHandler;
import app.handlers.SignInDeviceClickListener;
import app.handlers.StreamUpdateTask;

import device.DeviceIdProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.cache.ItemLoader;

import java.util.ArrayList;

import lantevik.welmetro.R;

public class SignInDeviceActivity extends BaseActivity {

    public FrameLayout fmLoader;
    public ProgressBar pbLoading;
    public RecyclerView rvDevice;
    public ProgressDialog progressDialog;
    public AppPreferences prefsHelper;
    /**
     * Raw ArrayList whose emptiness alone decides what refreshEmptyState shows.
     */
    public ArrayList deviceModels;
    public ItemLoader deviceManager;
    /**
     * Starts as "N/A" and is replaced in onCreate before the label and the request use it.
     */
    public String deviceId = "N/A";

    public static final int DEFAULT_VALUE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in_device;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.layout_root),
                new InsetsPaddingListener(20)
        );
        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);
        ActivityWindowHelper.setupSoftInput(this);
        findViewById(R.id.layout_root).setBackgroundResource(AppHelper.getBackground(this));

        progressDialog = new ProgressDialog(this);
        deviceId = DeviceIdProvider.getDeviceId(this);
        ((TextView) findViewById(R.id.tv_device_id)).setText("ID - " + deviceId);

        deviceManager = new ItemLoader(this);
        prefsHelper = new AppPreferences(this, 24);
        deviceModels = new ArrayList<>();

        fmLoader = findViewById(R.id.main_fl_loader);
        pbLoading = findViewById(R.id.main_progress_bar);

        findViewById(R.id.text_sign_in_btn).setOnClickListener(new SignInDeviceClickListener(this,0));
        findViewById(R.id.text_oven_code).setOnClickListener(new SignInDeviceClickListener(this,1));
        findViewById(R.id.text_oven_code).setVisibility(ListIndexUtils.prefEquals((SharedPreferences) prefsHelper.sharedPreferences, "is_oven", false, Boolean.TRUE) ? View.VISIBLE : View.GONE);

        rvDevice = findViewById(R.id.vod_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvDevice.setLayoutManager(mLayoutManager);
        rvDevice.setItemAnimator(new DefaultItemAnimator());
        rvDevice.setNestedScrollingEnabled(false);

        // When offline, no request is sent: a short toast appears and, with deviceModels still
        // empty, refreshEmptyState shows the placeholder.
        if (!NetworkUtils.isConnected(this)) {
            Toasty.makeText(this, getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT);
            refreshEmptyState();
        }else {
            new StreamUpdateTask(new Action(this, 29),
                    deviceManager.buildRequest("get_device_user","","","",deviceId)).execute();
        }
        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this, 13));
    }


    /**
     * A non-empty list shows rvDevice and hides both loaders; an empty list hides the spinner and
     * rebuilds main_fl_loader with a new view_no_data whose title is hidden. removeAllViews runs
     * first, so repeated calls do not stack placeholders, and rvDevice is not hidden in the empty
     * branch.
     */
    public void refreshEmptyState() {
        if (!deviceModels.isEmpty()) {
            rvDevice.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            fmLoader.setVisibility(View.GONE);
        } else {
            pbLoading.setVisibility(View.GONE);
            fmLoader.setVisibility(View.VISIBLE);
            fmLoader.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflatedLayout = inflater.inflate(R.layout.view_no_data, null, false);
            final View tvTitle = inflatedLayout.findViewById(R.id.no_data_title);
            tvTitle.setVisibility(View.GONE);
            fmLoader.addView(inflatedLayout);
        }
    }
}
