// Stands in for Firebase's Provider/Lazy (not served here).
package inject;

/** A value fetched on first use. */
public interface LazyValue {
    Object get();
}
