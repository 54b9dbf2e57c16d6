// Stands in for androidx.core's ActivityRecreator reflection handles (a library internal).
package recreate;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflection handles used to relaunch an activity; the stand-in has none, so callers fall back to recreate(). */
public final class Recreator {
    private Recreator() {
    }

    public static Method relaunchMethod;
    public static Method legacyStopMethod;
    public static Method primaryStopMethod;
    public static Field tokenField;
    public static Field threadField;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
