// Stands in for Google datatransport's Logging helper (a library internal).
package logging;

import android.util.Log;

/** Log helpers with a common tag prefix. */
public final class LogHelper {
    private LogHelper() {
    }

    public static String tag(String tag) {
        return tag;
    }

    public static void info(String tag, String format, Object arg) {
        String t = tag(tag);
        if (Log.isLoggable(t, Log.INFO)) {
            Log.i(t, String.format(format, arg));
        }
    }

    public static void error(String tag, String message, Throwable error) {
        String t = tag(tag);
        if (Log.isLoggable(t, Log.ERROR)) {
            Log.e(t, message, error);
        }
    }
}
