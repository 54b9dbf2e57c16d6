/*
 * Shows a landscape subscription profile screen with the device id, connection counts, expiry
 * date, status labels and a QR code made from a stored payment URL plus the device id. onCreate
 * reads the launcher extra first, because that flag decides whether back and escape exit the app
 * through a double-press check or simply close the screen. Displayed values come from the
 * SharedPreferences inside AppPreferences, and the labels follow activation status codes. Setup
 * ends by posting RefreshRunnable to a main-thread Handler, and onDestroy removes it again.
 * checkPaymentStatus sends a "pay_result" request through SaveTask only when a network connection
 * is present.
 */
package lantevik.welmetro.activity;

import prefs.AppPreferences;

import app.support.dispatch.ActionDispatcher;

import app.handlers.InsetsPaddingListener;
import app.handlers.BackInvokedCallbackAdapter;
import app.handlers.ProfileFinishClickListener;
import app.handlers.BackPressedHandler;

import android.window.OnBackInvokedDispatcher;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.FormatUtils;
import androidx.nemosofts.utils.NetworkUtils;

import app.iptv.loader.SaveTask;

import app.iptv.cache.ItemLoader;
import app.iptv.cache.StreamDatabase;

import app.executor.AppHelper;

import tasks.RefreshRunnable;

import ui.MessageRunnable;

import device.DeviceIdProvider;

import lantevik.welmetro.R;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Hashtable;

public class ProfileActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread; the same instance both
     * posts and removes refreshRunnable.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public AppPreferences session;
    public TextView titleView, connectionsView, expiryView, activeView, inactiveView, statusView, noteView;
    public ImageView qrValue;
    public boolean isPageShown = false;
    /**
     * Replaced in onCreate by the upper-cased device id, which checkPaymentStatus sends as the
     * "pay_result" value.
     */
    public String payResult = "N/A";  // Default value
    public TextView scanToSubscribe;

    public StreamDatabase configHelper;
    public RefreshRunnable refreshRunnable;

    public ItemLoader paymentHelper;
    /**
     * Starts at 0, so the first press always shows the toast, since any current time minus 0
     * exceeds 2000.
     */
    public long lastBackPressTime = 0;
    public boolean isChecking = false;

    // --- Launcher-mode fields ---
    public boolean fromLauncher;
    public BackInvokedCallbackAdapter backCallback;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_profile;
    }

    /**
     * Exits on a second press within 2000 ms. A press at t=10000 shows the toast and stores 10000;
     * one at 11500 (gap 1500) calls finishAffinity, closing this task's activities; one at 12500
     * instead (gap 2500) shows the toast again and stores 12500. A gap of exactly 2000 exits
     * because the test is strictly greater.
     */
    public final void handleExitPress() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "Press again to exit the app", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            finishAffinity();
        }
    }

    /**
     * paymentHelper is assigned in onCreate, so this must run after onCreate; when offline it
     * shows a message and sends no request.
     */
    public final void checkPaymentStatus() {

        if (!NetworkUtils.isConnected(this)) {
            // Show error message
            String errorTitle = getString(R.string.error_no_internet);
            String errorMsg = getString(R.string.err_internet_not_connected);
            // Skips posting the message once the activity is finishing, so nothing is shown on a
            // closing screen.
            if (isFinishing()) return;
            runOnUiThread(new MessageRunnable(this, errorTitle, errorMsg, 9));
            return;
        }

        new SaveTask(new ActionDispatcher(this, 16),
                paymentHelper.buildRequest("pay_result", payResult, "", "", ""), 1).execute();
    }

    @Override
    public final boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // In launcher mode, back and escape are consumed for both down and up events without
        // reaching super, so onKeyDown never sees them. Only the first down event (repeat count 0)
        // counts as a press, so holding the key does not repeat the toast or exit.
        if (fromLauncher) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    handleExitPress();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @SuppressLint({"SetTextI18n", "SourceLockedOrientationActivity", "ClickableViewAccessibility"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from launcher extras BEFORE any data loading
        fromLauncher = getIntent().getBooleanExtra("extra_from_launcher", false);

        // Intercept BACK at the window level
        if (fromLauncher) {
            // On API 33+ the callback is kept in backCallback so onDestroy can unregister it.
            // Older versions use the AndroidX dispatcher tied to this activity's lifecycle, which
            // removes the callback when the activity is destroyed.
            if (Build.VERSION.SDK_INT >= 33) {
                backCallback = new BackInvokedCallbackAdapter(this, 0);
                getOnBackInvokedDispatcher().registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback);
            } else {
                getOnBackPressedDispatcher().addCallback(this, new BackPressedHandler(this, 8));
            }
        }

        // In launcher mode the on-screen back button is hidden, leaving the double-press exit as
        // the only way out.
        View backView = findViewById(R.id.img_back);
        if (fromLauncher) {
            backView.setVisibility(View.GONE);
        } else {
            backView.setOnClickListener(new ProfileFinishClickListener(this, 0));
        }

        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsPaddingListener(4));
        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);

        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);
        session = new AppPreferences(this, 24);
        findViewById(R.id.main).setBackgroundResource(AppHelper.getBackgroundRes(this));
        findViewById(R.id.img_back).setOnClickListener(new ProfileFinishClickListener(this, 1));

        // Hide back button if using TV remote
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.img_back).setVisibility(View.GONE);
        }

        titleView = findViewById(R.id.tv_title_home_page);
        connectionsView = findViewById(R.id.tv_active_conns);
        expiryView = findViewById(R.id.tv_exp);
        scanToSubscribe = findViewById(R.id.scan_to_subscribe);
        TextView serverDetails = findViewById(R.id.tv_server_details);
        activeView = findViewById(R.id.tv_active);
        inactiveView = findViewById(R.id.tv_inactive);
        statusView = findViewById(R.id.tv_status);
        noteView = findViewById(R.id.tv_note);
        qrValue = findViewById(R.id.img_qr);

        paymentHelper = new ItemLoader(this);
        // payResult uses the upper-cased id, while the title and pay URL use the id as returned.
        payResult = DeviceIdProvider.getDeviceId(this).toUpperCase() ;
        configHelper = StreamDatabase.getInstance(this);

        titleView.setText(DeviceIdProvider.getDeviceId(this));

        // Renders "active / max"; missing keys give just " / ".
        String activeConnections = ((SharedPreferences) session.sharedPreferences).getString("active_cons", "") + " / "
                + ((SharedPreferences) session.sharedPreferences).getString("max_connections", "");
        connectionsView.setText(activeConnections);

        // Formatted up front but shown only when the activation status is "0" or "3".
        String expDate = FormatUtils.convertIntToDate(session.getExpiryDate(), "MMMM dd, yyyy");
        // Any status other than "0" first shows the unlimited header and the Inactive label. For
        // "3", the next branch then puts the date back and sets "Trial". "2" sets "Expired", and
        // any other code uses getStatusText.
        if (!session.getActivationStatus().equals("0")) {
            expiryView.setText(R.string.header_unlimited);
            activeView.setVisibility(View.GONE);
            inactiveView.setVisibility(View.VISIBLE);
            inactiveView.setText("Inactive");
        } else {
            expiryView.setText(expDate);
        }

        scanToSubscribe.setText("Scan to Subscribe");

        if (session.getActivationStatus().equals("2")) {
            statusView.setText("Expired");
        } else if (session.getActivationStatus().equals("3")) {
            expiryView.setText(expDate);
            statusView.setText("Trial");
        } else {
            statusView.setText(session.getStatusText());
        }

        noteView.setText("After scanning, we will automatically process your renewal.\nPlease do not leave the page before completing the payment.");

        // This runs after the branch above and overrides its label choice. Active is shown only
        // when the stored status is "Active" and the activation status is not "1". For example,
        // "Active" with code "3" ends with the Active label visible, even though the earlier
        // branch had shown Inactive.
        if (!((SharedPreferences) session.sharedPreferences).getString("status", "").equals("Active")
                || session.getActivationStatus().equals("1")) {
            activeView.setVisibility(View.GONE);
            inactiveView.setVisibility(View.VISIBLE);
            inactiveView.setText("Inactive");
        } else {
            activeView.setVisibility(View.VISIBLE);
            inactiveView.setVisibility(View.GONE);
        }

        // With no stored "pay_url", the QR code encodes only the device id.
        String payUrl = ((SharedPreferences) session.sharedPreferences).getString("pay_url", "")
                + DeviceIdProvider.getDeviceId(this);

        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, Object> hintMap = new Hashtable<>();
            hintMap.put(EncodeHintType.MARGIN, 1);
            // The code is encoded into a 400x400 matrix with a one-module margin and copied pixel
            // by pixel into an RGB_565 bitmap, with set modules black and the rest white. On
            // WriterException the bitmap stays null and the image view keeps whatever the layout
            // gave it.
            BitMatrix bitMatrix = new QRCodeWriter().encode(payUrl, BarcodeFormat.QR_CODE, 400, 400, hintMap);
            int width = 400, height = 400;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
            bitmap = null;
        }

        if (bitmap != null) {
            qrValue.setImageBitmap(bitmap);
        }

        // Set before the first refresh is posted and cleared in onDestroy. post queues the
        // runnable for a later main-loop turn, so it does not run inside onCreate.
        isPageShown = true;
        refreshRunnable = new RefreshRunnable(this, 29);
        mainHandler.post(refreshRunnable);
    }

    @Override
    public final void onDestroy() {
        // Unregistration happens only on API 33+, where registration happened. The null check
        // covers screens not opened from the launcher, which never registered a callback.
        if (Build.VERSION.SDK_INT >= 33 && backCallback != null) {
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
            backCallback = null;
        }
        super.onDestroy();
        isPageShown = false;
        // Removes any pending post of refreshRunnable so it does not run after the activity is
        // destroyed.
        mainHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (fromLauncher) return true;
                finish();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                if (fromLauncher) return true;
                AppHelper.handleHomeKey(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
