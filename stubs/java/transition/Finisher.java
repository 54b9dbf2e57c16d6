// Stands in for a library internal: completes pending work.
package transition;

/** Completes pending work with a value. */
public class Finisher {
    public void complete(Object value) {
    }
}
