/*
 * Renders a single notification chosen elsewhere: it reads the shared list and position from
 * PlaybackState, sets the title from the entry's name and loads its status text into a WebView as
 * HTML. The position must be valid for the list when this activity is created, or the lookup
 * fails. On TV boxes the exit button is hidden, focus goes to the page instead, and the back key
 * closes the screen.
 */
package lantevik.welmetro.activity;

import app.welmetro.ui.SwitchClickListener;

import androidx.core.view.ViewCompat;

import app.handlers.InsetsPaddingListener;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import model.NotificationEntry;
import state.PlaybackState;

import lantevik.welmetro.R;

/**
 * Shows one notification: the one at PlaybackState.notificationPosition in
 * PlaybackState.notifications, its name as the title and its message as a page.
 */
public class NotificationsWebActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notifications_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.relLayoutRoot), new InsetsPaddingListener(1));
        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.relLayoutRoot).setBackgroundResource(AppHelper.getThemeBackground(this));
        findViewById(R.id.iv_activity_status_btn_exit).setOnClickListener(new SwitchClickListener(this, 18));
        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.iv_activity_status_btn_exit).setVisibility(View.GONE);
        }

        // The position was set by the notifications list just before this screen started.
        NotificationEntry item = (NotificationEntry) PlaybackState.notifications.get(PlaybackState.notificationPosition);
        ((TextView) findViewById(R.id.tv_activity_status_textview_title)).setText(item.name);
        WebView webView = findViewById(R.id.web_view);
        // The status is loaded as UTF-8 HTML with no base URL, so relative links and resources in
        // it have nothing to resolve against, and there is no history URL either.
        webView.loadDataWithBaseURL(null, item.status, "text/html", "utf-8", null);
        if (DeviceUtils.isTvBox(this)) {
            // Focus on the page lets the D-pad scroll it.
            webView.requestFocus();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen on key down and consumes the event.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
