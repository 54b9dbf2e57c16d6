// Stands in for an R8-shrunk static helper (appcompat/activity internals) the live player calls on TV boxes; what it did is not known.
package tvbox;

/** Static helper; this stand-in does nothing. */
public final class TvBoxHelper {

    private TvBoxHelper() {
    }

    public static void k() {
    }
}
