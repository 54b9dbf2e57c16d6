/*
 * Displays a web page in a WebView, taking the URL and the heading from the launching Intent's
 * "web_url" and "page_title" extras. onCreate sets up the window and hides the exit button on TV
 * boxes. It also attaches a progress client bound to the progress bar, enables JavaScript and
 * loads the URL if one was given. Back key presses step back through the WebView's history and
 * close the activity only when there is nothing left to go back to.
 */
package lantevik.welmetro.activity;

import app.welmetro.ui.SwitchClickListener;

import androidx.core.view.ViewCompat;

import app.handlers.WebChromeProgressClient;
import app.handlers.UrlLoadingWebViewClient;
import app.handlers.InsetsPaddingListener;
import app.handlers.BackPressedHandler;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.nemosofts.BaseActivity;
import androidx.nemosofts.utils.DeviceUtils;

import androidx.activity.EdgeToEdge;

import app.executor.AppHelper;

import lantevik.welmetro.R;

public class WebActivity extends BaseActivity {

    public WebView webView;
    public static final int EMPTY_FLAGS = 0;
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.relLayoutRoot), new InsetsPaddingListener(24));
        android.support.v4.media.session.ActivityWindowHelper.setupWindow(this);
        android.support.v4.media.session.ActivityWindowHelper.applyLayoutDirection(this);
        android.support.v4.media.session.ActivityWindowHelper.applyScreenshotPolicy(this);

        findViewById(R.id.relLayoutRoot).setBackgroundResource(AppHelper.getThemeBackground(this));

        Intent intent = getIntent();
        // Either extra may be missing and come back as null. The URL is null-checked below, while
        // the title goes to setText unchanged.
        String url = intent.getStringExtra("web_url");
        String title = intent.getStringExtra("page_title");

        findViewById(R.id.iv_activity_status_btn_exit).setOnClickListener(new SwitchClickListener(this, 23));
        // On TV boxes the exit button is hidden, so the back key is the way out. onKeyDown turns
        // that key into history navigation or finish.
        if(DeviceUtils.isTvBox(this)){
            findViewById(R.id.iv_activity_status_btn_exit).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_activity_status_textview_title)).setText(title);

        // setup web view
        ProgressBar progressBar = findViewById(R.id.progressbar);
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new UrlLoadingWebViewClient());
        // The progress bar is handed to the chrome client, which is the object the WebView reports
        // page-load progress to.
        webView.setWebChromeClient(new WebChromeProgressClient(progressBar, 0));

        WebSettings webSettings = webView.getSettings();
        // WebView has JavaScript turned off by default, so scripted pages would not run without
        // this setting.
        webSettings.setJavaScriptEnabled(true);

        // Without a URL nothing is loaded and the WebView stays blank.
        if (url!=null) {
            webView.loadUrl(url);
        }

        if(DeviceUtils.isTvBox(this)){
            // Focus moves to the WebView so that remote-control keys reach the page.
            webView.requestFocus();
        }

        final BackPressedHandler callback = new BackPressedHandler(this, 16);
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Each press goes back one page while history exists, and otherwise the activity
            // finishes. In both cases returning true consumes the key. The null check covers a key
            // arriving before onCreate has assigned webView.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
