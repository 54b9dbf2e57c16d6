// Stands in for a library one-value callback merged by R8 (a library internal).
package lifecycle;

/** Takes one value. */
public interface Callback {
    void accept(Object value);
}
