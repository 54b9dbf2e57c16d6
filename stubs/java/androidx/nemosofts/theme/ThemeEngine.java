// Stands in for the maker's library androidx.nemosofts (served nowhere): the stored theme choice.
package androidx.nemosofts.theme;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the theme mode (dark or not) and the theme page in SharedPreferences. */
public class ThemeEngine {

    private static final String PREFS = "theme_engine";
    private static final String KEY_MODE = "theme_mode";
    private static final String KEY_PAGE = "theme_page";

    private final SharedPreferences prefs;

    public ThemeEngine(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    boolean isDarkMode() {
        return prefs.getBoolean(KEY_MODE, true);
    }

    public void setThemeMode(Boolean darkMode) {
        prefs.edit().putBoolean(KEY_MODE, darkMode).apply();
    }

    public int getThemePage() {
        return prefs.getInt(KEY_PAGE, 0);
    }

    public void setThemePage(int page) {
        prefs.edit().putInt(KEY_PAGE, page).apply();
    }
}
