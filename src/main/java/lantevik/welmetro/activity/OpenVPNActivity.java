/*
 * Collects server, username and password input for an OpenVPN screen and routes taps on start,
 * stop, option and the status view to VpnClickListener instances told apart by an index. A
 * file-picker launcher is registered when the activity is constructed and hands its result to an
 * ActionCallback. readUri and readStream turn a chosen document or a stream into text. startVpn
 * rejects empty input with an error toast.
 */
package lantevik.welmetro.activity;

import app.welmetro.listener.ActionCallback;

import androidx.core.view.ViewCompat;

import app.handlers.InsetsPaddingListener;
import app.handlers.VpnClickListener;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.content.Intent;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.material.Toasty;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import lantevik.welmetro.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class OpenVPNActivity extends BaseActivity {

    public EditText serverInput, usernameInput, passwordInput;
    public TextView statusView;

    /**
     * Starts as an empty string rather than null. startVpn checks its own configText parameter,
     * which shadows this field.
     */
    public String configText = "";

    @Override
    public final int getLayoutId() {
        return R.layout.activity_openvpn;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.lin_sub_bari), new InsetsPaddingListener(2));

        ActivityWindowHelper.setupWindow(OpenVPNActivity.this);

        usernameInput = findViewById(R.id.usernameInput);
        passwordInput = findViewById(R.id.passwordInput);
        serverInput = findViewById(R.id.serverInput);

        // Indices 0 to 3 pick the behaviour for start, stop, option and the status view in that
        // order.
        findViewById(R.id.start).setOnClickListener(new VpnClickListener(this, 0));

        findViewById(R.id.stop).setOnClickListener(new VpnClickListener(this, 1));

        findViewById(R.id.option).setOnClickListener(new VpnClickListener(this, 2));

        statusView = findViewById(R.id.statusView);

        statusView.setOnClickListener(new VpnClickListener(this, 3));
    }

    public static final int DEFAULT_INDEX = 0;
    /**
     * registerForActivityResult must be called before the activity is started. Doing it in a field
     * initializer runs it during construction, ahead of onCreate.
     */
    public final ActivityResultLauncher<Intent> filePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActionCallback(this, 27)
    );

    /**
     * Lines are read with the default charset and each one is re-terminated with "\n". CRLF input
     * therefore comes out as LF, non-empty output always ends in a newline, and an empty document
     * gives "". Try-with-resources closes both the stream and the reader, and any IOException
     * reaches the caller.
     */
    public final String readUri(Uri uri) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * Closing the reader also closes is, so the caller's stream cannot be read afterwards.
     */
    public static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        }
        return sb.toString();
    }

    public final void startVpn(String configText, String username, String password) {
        // A single empty or null value is enough to show the toast and return before the try
        // block, for example a blank password with a valid config.
        if (TextUtils.isEmpty(configText) || TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toasty.makeText(this,true,"Failed to fetch VPN configuration.",0);
            return;
        }

        try {
            // Only the shared holder is touched here; no connection is opened
            Random random = AppHelper.random;
        } catch (Exception e) {
            Toasty.makeText(this,true,"Failed to start VPN",0);
        }
    }
}
