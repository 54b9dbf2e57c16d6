/*
 * Builds the landscape sign-in form with user name, password, host and port fields, buttons for
 * connect, device login and code routes, and a horizontal list of DNS choices. The intent extra
 * "from" equal to "stream" turns isXuiMode off, which changes both the DNS table read from
 * StreamDatabase and the preference that enables the list, and hides the free code button. The DNS
 * list always starts with an "External" entry at index 0, and that entry is preselected.
 * toggleProgress swaps the form for a progress view, and the back key opens an exit dialog instead
 * of leaving.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import utils.ListIndexUtils;

import androidx.core.view.ViewCompat;

import app.handlers.ClickListener;
import app.handlers.InsetsPaddingListener;
import app.handlers.MultiCallback;
import app.handlers.BackPressedHandler;
import app.handlers.SignInClickListener;

import app.welmetro.adapter.MultiTypeAdapter;

import dialogs.DialogHelper;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.DnsEntry;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.cache.StreamDatabase;

import java.util.ArrayList;

import lantevik.welmetro.R;

public class SignInActivity extends BaseActivity {

    public ProgressDialog progressDialog;
    public AppPreferences prefsHelper;
    public StreamDatabase appDataStore;
    public MultiTypeAdapter dnsAdapter;
    /**
     * isXuiMode stays true unless the "from" extra is "stream"; passwordVisible starts false and
     * picks the eye icon when it is first set.
     */
    public Boolean isXuiMode = true,
        passwordVisible = false;
    public LinearLayout icLogin;
    public EditText etUserName, etPassword;
    public EditText etHostUrl, etPort;
    public RecyclerView dnsRecyclerView;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.layout_root),
                new InsetsPaddingListener(18)
        );
        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);
        ActivityWindowHelper.setupSoftInput(this);
        findViewById(R.id.layout_root).setBackgroundResource(AppHelper.getBackground(this));

        // A missing extra leaves isXuiMode true; the null check runs first, so equals is never
        // called on null.
        String from = getIntent().getStringExtra("from");
        if (from != null && from.equals("stream")){
            this.isXuiMode = false;
        }
        progressDialog = new ProgressDialog(this);
        prefsHelper = new AppPreferences(this, 24);
        appDataStore = StreamDatabase.getInstance(this);

        icLogin = findViewById(R.id.ic_api_setting);
        etUserName = findViewById(R.id.text_user_name);
        etPassword = findViewById(R.id.text_password);
        etHostUrl = findViewById(R.id.text_host_url);
        etPort = findViewById(R.id.text_port);
        ImageView etPasswordEye = findViewById(R.id.text_password_eye);
        // With passwordVisible still false here, the show icon is set.
        etPasswordEye.setImageResource(Boolean.TRUE.equals(passwordVisible) ? R.drawable.ic_eye_hide : R.drawable.ic_eye_show);
        etPasswordEye.setOnClickListener(new ClickListener(5,this,etPasswordEye));

        findViewById(R.id.text_connect_btn).setOnClickListener(new SignInClickListener(this,0));
        findViewById(R.id.text_device_login_btn).setOnClickListener(new SignInClickListener(this,1));
        findViewById(R.id.text_oven_code).setOnClickListener(new SignInClickListener(this,2));
        // The listener is attached before visibility is set from the "is_oven" preference check,
        // so it can only fire when that check shows the button.
        findViewById(R.id.text_oven_code).setVisibility(ListIndexUtils.prefEquals((SharedPreferences) prefsHelper.sharedPreferences, "is_oven", false, Boolean.TRUE) ? View.VISIBLE : View.GONE);

        // The free code button is hidden in stream mode or when the "tag_is_trial" check passes;
        // its listener is still attached afterwards.
        if (Boolean.FALSE.equals(isXuiMode) || ListIndexUtils.prefEquals((SharedPreferences) prefsHelper.sharedPreferences, "tag_is_trial", true, Boolean.FALSE)) {
            findViewById(R.id.text_free_code).setVisibility(View.GONE);
        }
        findViewById(R.id.text_free_code).setOnClickListener(new SignInClickListener(this,3));
        if (DeviceUtils.isTvBox(this)) {
            etUserName.requestFocus();
        }

        dnsRecyclerView = findViewById(R.id.dns_recycler_view);
        dnsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        dnsRecyclerView.setLayoutManager(mLayoutManager);
        dnsRecyclerView.setNestedScrollingEnabled(false);

        // Entry 0 is always "External" with an empty value, so the adapter never gets an empty
        // list and DEFAULT_INDEX always points at that entry.
        ArrayList<DnsEntry> dnsEntryArrayList = new ArrayList<>();
        dnsEntryArrayList.add(new DnsEntry("External", ""));
        // Any exception from the preferences or the database is swallowed, leaving only the
        // External entry and whatever visibility was set before the failure.
        try {
            final String table;
            final boolean isDNS;
            // The mode picks the table and the flag together: XUI reads tbl_dns_xui gated by
            // is_xui_dns, stream reads tbl_dns_stream gated by is_stream_dns, and both flags
            // default to false.
            if (Boolean.TRUE.equals(isXuiMode)){
                table = "tbl_dns_xui";
                isDNS = Boolean.TRUE.equals(((SharedPreferences) prefsHelper.sharedPreferences).getBoolean("is_xui_dns", false));
            } else {
                table = "tbl_dns_stream";
                isDNS = Boolean.TRUE.equals(((SharedPreferences) prefsHelper.sharedPreferences).getBoolean("is_stream_dns", false));
            }

            // With the flag off the list view is hidden, but the adapter below is still built,
            // holding only the External entry.
            if (isDNS) {
                ArrayList<DnsEntry> dnsEntries = new ArrayList<>(appDataStore.getDnsList(table));
                if (!dnsEntries.isEmpty()) {
                    dnsEntryArrayList.addAll(dnsEntries);
                }
            } else {
                 dnsRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        dnsAdapter = new MultiTypeAdapter(this, dnsEntryArrayList, new MultiCallback(this,3));
        dnsRecyclerView.setAdapter(dnsAdapter);
        // selectedIndex is set after setAdapter, so notifyDataSetChanged is needed to redraw the
        // rows with the External entry marked.
        dnsAdapter.selectedIndex = DEFAULT_INDEX;
        dnsAdapter.notifyDataSetChanged();
        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this,11));
    }

    /**
     * Shows either progressView or main_layout, never both; on TV boxes, showing progress also
     * requests focus on the connect button.
     */
    public void toggleProgress(boolean show) {
        if (show) {
            findViewById(R.id.progressView).setVisibility(View.VISIBLE);
            findViewById(R.id.main_layout).setVisibility(View.GONE);
            if (DeviceUtils.isTvBox(this)){
                findViewById(R.id.text_connect_btn).requestFocus();
            }
        } else {
            findViewById(R.id.progressView).setVisibility(View.GONE);
            findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Only ACTION_DOWN of the back key is consumed, so the exit dialog opens once per press;
        // other keys and actions go to the default handling.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (i == KeyEvent.KEYCODE_BACK) {
                DialogHelper.showExitDialog(this);
                return true;
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

}
