// Stands in for media3's cache span as ordered by its users (a library internal).
package spans;

/** A span with a start and a weight. */
public class Span {
    public int start;
    public float weight;
}
