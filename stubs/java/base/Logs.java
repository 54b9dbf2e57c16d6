// Stands in for media3's Log (its lock is private in the library).
package base;

import android.util.Log;

/** Logging helpers. */
public final class Logs {
    private Logs() {
    }

    public static final Object LOCK = new Object();

    public static String appendThrowable(String message, Throwable throwable) {
        return throwable == null ? message : message + "\n  " + Log.getStackTraceString(throwable);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
