// Stands in for appcompat's ResourceManagerInternal tint filter helpers (a library internal).
package theme;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/** Builds tint colour filters. */
public final class TintFilters {
    private TintFilters() {
    }

    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    public static PorterDuffColorFilter createColorFilter(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }
}
