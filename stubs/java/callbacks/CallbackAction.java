// Stands in for android-youtube-player's exit-fullscreen lambda (a library internal): it hides the web view's custom view.
package callbacks;

import android.webkit.WebChromeClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Leaves fullscreen by telling the web view its custom view is hidden. */
public class CallbackAction implements Function0<Unit> {
    public final WebChromeClient.CustomViewCallback callback;

    public CallbackAction(WebChromeClient.CustomViewCallback callback, int kind) {
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        callback.onCustomViewHidden();
        return Unit.INSTANCE;
    }
}
