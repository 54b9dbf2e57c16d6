// Stands in for a library holder of a weighted value (a library internal).
package values;

/** Holds a weighted value. */
public class ValueHolder {
    public Value value;

    /** A value with a weight. */
    public static class Value {
        public long weight;
    }
}
