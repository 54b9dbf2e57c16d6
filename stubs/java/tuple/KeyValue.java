// Stands in for kotlin's Pair as read through its fields (a library internal form).
package tuple;

/** A pair of values. */
public class KeyValue {
    public Object first;
    public Object second;
}
