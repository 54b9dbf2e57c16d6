// Stands in for the maker's library androidx.nemosofts (served nowhere): theme colours.
package androidx.nemosofts.theme;

import android.content.Context;
import android.graphics.Color;

/** Text colours for the current theme mode. */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** Title text: light on the dark theme, dark on the light one. */
    public static int colorTitle(Context context) {
        return new ThemeEngine(context).isDarkMode() ? Color.parseColor("#E6E6E6") : Color.parseColor("#212121");
    }

    public static int colorWhite(Context context) {
        return Color.WHITE;
    }
}
