// Stands in for a library record that carries an indexed entry (a library internal).
package records;

/** A record whose entry has an index. */
public class Indexed {
    public Entry entry;

    /** The indexed entry. */
    public static class Entry {
        public int index;
    }
}
