/*
 * Shows a landscape screen with a single code field and buttons for connect, device login and oven
 * code, each passing this activity and its own code to SignInCodeClickListener. The public
 * progressDialog, signInCodeManager, prefsHelper and etCode are set in onCreate before any button
 * can be clicked. The oven code button is shown only when the "is_oven" preference check passes,
 * and on TV boxes the code field takes focus first so a remote can type at once.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import utils.ListIndexUtils;

import androidx.core.view.ViewCompat;

import app.handlers.InsetsPaddingListener;
import app.handlers.BackPressedHandler;
import app.handlers.SignInCodeClickListener;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.View;
import android.widget.EditText;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import app.iptv.cache.ItemLoader;

import lantevik.welmetro.R;

public class SignInCodeActivity extends BaseActivity {

    public ProgressDialog progressDialog;
    public ItemLoader signInCodeManager;
    public AppPreferences prefsHelper;
    public EditText etCode;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in_oven;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(
                findViewById(R.id.layout_root),
                new InsetsPaddingListener(19)
        );
        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);
        ActivityWindowHelper.setupSoftInput(this);
        findViewById(R.id.layout_root).setBackgroundResource(AppHelper.getBackground(this));

        progressDialog = new ProgressDialog(this);
        signInCodeManager = new ItemLoader(this);
        prefsHelper = new AppPreferences(this, 24);

        etCode = findViewById(R.id.text_code);

        findViewById(R.id.text_connect_btn).setOnClickListener(new SignInCodeClickListener(this,0));
        findViewById(R.id.text_device_login_btn).setOnClickListener(new SignInCodeClickListener(this,1));
        findViewById(R.id.text_oven_code).setOnClickListener(new SignInCodeClickListener(this,2));
        // The listener is attached one line earlier, but it only fires when this check leaves the
        // button visible.
        findViewById(R.id.text_oven_code).setVisibility(ListIndexUtils.prefEquals((SharedPreferences) prefsHelper.sharedPreferences, "is_oven", false, Boolean.TRUE) ? View.VISIBLE : View.GONE );
        if (DeviceUtils.isTvBox(this)){
            etCode.requestFocus();
        }
        // Back presses are routed to BackPressedHandler with code 12, which is registered for this
        // activity's lifecycle.
        getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this,12));
    }
}
