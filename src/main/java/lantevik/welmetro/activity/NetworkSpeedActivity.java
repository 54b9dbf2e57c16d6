package lantevik.welmetro.activity;

import app.handlers.NetworkSpeedClickListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.ActivityWindowHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import lantevik.welmetro.R;

/**
 * Speed test: the start button begins a download test (ActivityActionRunnable mode 1), and a
 * needle and two texts show the download and total speed.
 */
public class NetworkSpeedActivity extends BaseActivity {

    public static final int NO_FLAGS = 0;

    public View startLayout, speedLayout, progressLayout;
    public ImageView needleView;
    public TextView downloadSpeedText, totalSpeedText;
    /** Needle angles in degrees: where the last animation ended and where the next one ends. */
    public float lastDegree = 0, currentDegree = 0;
    /** Speeds in Mbit/s. */
    public float currentSpeed = 0, lastSpeed = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_network_speed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ActivityWindowHelper.setupWindow(this);
        ActivityWindowHelper.applyLayoutDirection(this);
        ActivityWindowHelper.applyScreenshotPolicy(this);
        findViewById(R.id.relLayoutRoot).setBackgroundResource(AppHelper.getThemeBackground(this));

        startLayout = findViewById(R.id.ll_net_start);
        speedLayout = findViewById(R.id.ll_net_speed);
        progressLayout = findViewById(R.id.rl_net_progress);
        needleView = findViewById(R.id.iv_net_needle);
        downloadSpeedText = findViewById(R.id.tv_download_speed);
        totalSpeedText = findViewById(R.id.tv_total_speed);

        findViewById(R.id.iv_activity_status_btn_exit).setOnClickListener(new NetworkSpeedClickListener(this, 0));
        findViewById(R.id.btn_net_start).setOnClickListener(new NetworkSpeedClickListener(this, 1));
        // On TV boxes the exit button is hidden; the back key closes the screen.
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_activity_status_btn_exit).setVisibility(View.GONE);
            findViewById(R.id.btn_net_start).requestFocus();
        }
    }

    /** A speed in bit/s as Mbit/s with two decimals, e.g. 52340000 gives "52.34 Mbps". */
    public static String formatSpeed(double speed) {
        return String.format(Locale.US, "%.2f Mbps", speed / 1E06);
    }

    /** Rounds to two decimals, half up: 12.345 gives 12.35. */
    public static float roundSpeed(float speed) {
        return new BigDecimal(Float.toString(speed)).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
