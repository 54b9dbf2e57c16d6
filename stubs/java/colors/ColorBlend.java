// Stands in for androidx.core's ColorUtils.compositeColors as called from appcompat internals.
package colors;

import androidx.core.graphics.ColorUtils;

/** Blends a foreground colour over a background colour. */
public final class ColorBlend {
    private ColorBlend() {
    }

    public static int blend(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
