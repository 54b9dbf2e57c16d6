/*
 * Routes WebView chrome callbacks to one of two behaviours fixed at construction. In mode 0
 * page-load progress drives a progress bar and the video callbacks keep their default handling. In
 * mode 1 the default handling runs first and then fullscreen entry and exit go to the player
 * view's listener. Any other mode keeps the default for every overridden callback.
 */
package app.handlers;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import callbacks.CallbackAction;
import player.PlayerWebView;

/**
 * WebChromeClient whose behaviour depends on 'mode':
 * 0 shows page load progress in a ProgressBar, 1 forwards fullscreen video to a player web view.
 */
public final class WebChromeProgressClient extends WebChromeClient {

    public final int mode;
    /**
     * Cast to ProgressBar in mode 0 and to PlayerWebView in mode 1. A view of another type throws
     * ClassCastException when the first callback for that mode arrives.
     */
    public final View target;

    /**
     * @param view The ProgressBar (mode 0) or the player web view (mode 1).
     * @param mode The behaviour to use.
     */
    public WebChromeProgressClient(View view, int mode) {
        super();

        this.mode = mode;
        this.target = view;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return switch (mode) {
            case 1 -> {
                Bitmap videoPoster = super.getDefaultVideoPoster();
                if (videoPoster == null) {
                    // When the default poster is null, a 1 by 1 RGB_565 bitmap is returned in its
                    // place, so this mode always returns a non-null poster.
                    videoPoster = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
                }
                yield videoPoster;
            }
            default -> super.getDefaultVideoPoster();
        };
    }

    @Override
    public void onHideCustomView() {
        switch (mode) {
            case 1 -> {
                super.onHideCustomView();
                ((PlayerWebView) target).fullscreenListener.onExitFullscreen();
            }
            default -> {
                super.onHideCustomView();
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        switch (mode) {
            case 0 -> {
                ProgressBar progressbar = (ProgressBar) target;

                progressbar.setProgress(newProgress);

                // At 100 the bar is hidden, and any lower value makes it visible again, so a new
                // page load after a finished one brings the bar back.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }

            }
            default -> {
                super.onProgressChanged(view, newProgress);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        switch (mode) {
            case 1 -> {
                // The super call runs first. Then the fullscreen view is handed to the player's
                // listener together with a CallbackAction in mode 6 that wraps the callback.
                super.onShowCustomView(view, callback);
                ((PlayerWebView) target).fullscreenListener.onEnterFullscreen(view, new CallbackAction(callback, 6));
            }
            default -> {
                super.onShowCustomView(view, callback);
            }
        }
    }
}
