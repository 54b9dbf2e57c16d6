// Stands in for androidx.core ViewCompat's private static view maps, read where R8 inlined ViewCompat's class set-up.
package database;

import java.util.WeakHashMap;

/** The per-view maps ViewCompat keeps (view animators, view states). */
public final class ViewStateCache {
    public static WeakHashMap cache = new WeakHashMap();
    public static WeakHashMap viewCache = cache;
    public static WeakHashMap viewStates = new WeakHashMap();
}
