package app.executor;

import android.app.Activity;
import android.view.WindowManager;

/** Keeps the screen on while a home screen is in front. */
public final class ScreenManager {

    private ScreenManager() {
    }

    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
