/*
 * Shows a trial-account screen tied to this device. onCreate sets up the window, reads the device
 * id, upper-cases it, shows it on screen and keeps it in accountName. When the device is online,
 * onCreate then sends a "get_trial" request for that name on a BackgroundTask. requestTrial sends
 * an "add_trial" request for the same name through a SaveTask. Both requests are built by
 * apiClient and use accountName, so onCreate must run before requestTrial.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.support.dispatch.ActionDispatcher;

import androidx.core.view.ViewCompat;

import app.handlers.TrialAccountClickListener;
import app.handlers.TrialAccountCallback;
import app.handlers.InsetsPaddingListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import app.iptv.loader.BackgroundTask;
import app.iptv.loader.SaveTask;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.cache.StreamDatabase;
import app.iptv.cache.ItemLoader;

import device.DeviceIdProvider;

import lantevik.welmetro.R;

public class TrialAccountActivity extends BaseActivity {

    public AppPreferences dataLoader;
    public ItemLoader apiClient;
    public StreamDatabase userSession;

    /**
     * onCreate replaces this with the upper-cased device id, which is the name passed to both
     * get_trial and add_trial. "N/A" stays only if the field is read before that happens.
     */
    public String accountName = "N/A";

    public ProgressDialog progressDialog;
    /**
     * These views are assigned in onCreate just before the get_trial request is started, and they
     * are null until then.
     */
    public TextView userNameView, statusView, expiryView;
    public LinearLayout contentLayout;
    public static final int NO_FLAGS = 0;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_trial_account;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The root view and every other view looked up below must already be in place, so this
        // call comes before any findViewById.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.relLayoutRoot), new InsetsPaddingListener(22));
        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);
        android.support.v4.media.session.ActivityWindowHelper.setupSoftInput(this);

        findViewById(R.id.relLayoutRoot).setBackgroundResource(AppHelper.getThemeBackground(this));

        progressDialog = new ProgressDialog(this);
        apiClient = new ItemLoader(this);
        dataLoader = new AppPreferences(this, 24);
        userSession = StreamDatabase.getInstance(this);

        findViewById(R.id.ll_trial_action).setOnClickListener(new TrialAccountClickListener(this, 0));

        // toUpperCase() without a Locale uses the device's default locale. The result serves both
        // as the label set below and as the account name sent with each request.
        accountName = DeviceIdProvider.getDeviceId(this).toUpperCase();

        ((TextView) findViewById(R.id.tvAppName)).setText(accountName);

        userNameView = findViewById(R.id.tv_user_name);
        statusView = findViewById(R.id.tv_status);
        contentLayout = findViewById(R.id.content_layout);
        expiryView = findViewById(R.id.tv_status_exp_d);

        // When offline, no request is made and only an error message is shown, so the views keep
        // whatever the layout gave them.
        if (NetworkUtils.isConnected(TrialAccountActivity.this)) {
            // The three empty strings fill the remaining buildRequest arguments. Only the action
            // name differs between the two requests in this class, and accountName is the same in
            // both.
            new BackgroundTask(new ActionDispatcher(this, 21),
                    apiClient.buildRequest("get_trial", accountName, "", "", "")).execute();
        } else {
            Toasty.makeText(TrialAccountActivity.this, getString(R.string.err_internet_not_connected), 0);
        }
    }

    /**
     * Connectivity is checked again at call time instead of relying on the check in onCreate. When
     * offline, this path shows a standard short Toast rather than Toasty.
     */
    public void requestTrial() {
        if (NetworkUtils.isConnected(TrialAccountActivity.this)) {
            new SaveTask(new TrialAccountCallback(this, 0), apiClient.buildRequest("add_trial", accountName, "", "", ""), 4).execute();
        } else {
            Toast.makeText(this, getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
        }
    }
}
