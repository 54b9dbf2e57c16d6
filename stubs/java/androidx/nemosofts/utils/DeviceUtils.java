// Stands in for the maker's library androidx.nemosofts (served nowhere): device checks and sizes.
package androidx.nemosofts.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Device type and grid sizes. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** True when the UI mode is television. */
    public static boolean isTvBox(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** Width in pixels of one of {@code columns} columns across the screen, {@code spacing} pixels apart. */
    public static int getColumnWidth(Context context, int columns, int spacing) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return (screenWidth - (columns + 1) * spacing) / columns;
    }

    /** True when the image is wider than it is tall. */
    public static boolean isLandscapeView(int width, int height) {
        return width > height;
    }
}
