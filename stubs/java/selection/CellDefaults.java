// Stands in for media3 DefaultTrackSelector's format value ordering (a library internal).
package selection;

import com.google.common.collect.Ordering;

/** The default ordering of track values. */
public final class CellDefaults {
    private CellDefaults() {
    }

    public static final Ordering DEFAULT_ORDER = Ordering.natural();
}
