package app.handlers;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Custom WebViewClient that ensures all loads happen within the WebView.
 */
public final class UrlLoadingWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // host holds the full URL. Returning true cancels the original navigation, so the link
        // loads only through this loadUrl call.
        String host = request.getUrl().toString();
        view.loadUrl(host);
        return true;
    }

}
