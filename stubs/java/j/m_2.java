// Stands in for an R8-shrunk static helper (appcompat/activity internals) the live player calls on TV boxes; what it did is not known.
package j;

/** Static helper; this stand-in does nothing. */
public final class m_2 {

    private m_2() {
    }

    public static void k() {
    }
}
