// Stands in for android-youtube-player's WebViewYouTubePlayer, whose fullscreen listener field is private in the served library.
package player;

import android.content.Context;
import android.webkit.WebView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;

/** The player's web view and the listener told when its video enters or leaves fullscreen. */
public class PlayerWebView extends WebView {
    public FullscreenListener fullscreenListener;

    public PlayerWebView(Context context) {
        super(context);
    }
}
