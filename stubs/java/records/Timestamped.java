// Stands in for a library record with a timestamp (a library internal).
package records;

/** A record with a timestamp. */
public class Timestamped {
    public long timestamp;
}
