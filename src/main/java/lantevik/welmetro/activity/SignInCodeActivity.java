package lantevik.welmetro.activity;

import H1.AppPreferences;

import K7.ListIndexUtils;

import T.F_2;

import W8.InsetsPaddingListener;
import W8.ObserverHolder;
import W8.SignInCodeClickListener;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.b_2;
import android.view.View;
import android.widget.EditText;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.utils.DeviceUtils;

import e.o_2;

import app.executor.RandomHolder;

import app.iptv.cache.ItemLoader;

import lantevik.welmetro.R;

/**
 * Sign-in screen that takes a code. The click listener indexes are 0 for connect, 1 for device
 * login and 2 for the oven-code button.
 */
public class SignInCodeActivity extends BaseActivity {

    public ProgressDialog progressDialog;
    public ItemLoader signInCodeManager;
    public AppPreferences prefsHelper;
    public EditText etCode;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_sign_in_oven;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        o_2.a(this);
        F_2.u(
                findViewById(R.id.layout_root),
                new InsetsPaddingListener(19)
        );
        b_2.V(this);
        b_2.L(this);
        b_2.M(this);
        b_2.N(this);
        findViewById(R.id.layout_root).setBackgroundResource(RandomHolder.getBackground(this));

        progressDialog = new ProgressDialog(this);
        signInCodeManager = new ItemLoader(this);
        prefsHelper = new AppPreferences(this, 24);

        etCode = findViewById(R.id.text_code);

        findViewById(R.id.text_connect_btn).setOnClickListener(new SignInCodeClickListener(this,0));
        findViewById(R.id.text_device_login_btn).setOnClickListener(new SignInCodeClickListener(this,1));
        findViewById(R.id.text_oven_code).setOnClickListener(new SignInCodeClickListener(this,2));
        // The oven-code button's listener is attached before its visibility is set from "is_oven",
        // so it stays wired even when hidden.
        findViewById(R.id.text_oven_code).setVisibility(ListIndexUtils.prefEquals((SharedPreferences) prefsHelper.sharedPreferences, "is_oven", false, Boolean.TRUE) ? View.VISIBLE : View.GONE );
        // On a TV box the code field takes focus first, so input can start at once.
        if (DeviceUtils.isTvBox(this)){
            etCode.requestFocus();
        }
        c().a(this, new ObserverHolder(this,12));
    }
}
