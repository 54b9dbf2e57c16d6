// Stands in for a library internal merged by R8: a descriptor that the dispatch comparator orders by priority.
package codec;

/** A descriptor with a priority; higher priorities are preferred. */
public class Descriptor {
    public int priority;
}
