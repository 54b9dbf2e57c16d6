// Stands in for a library consumer interface merged by R8 (Consumer.accept), implemented by the app's dispatch adapter.
package remote;

/** Takes one value. */
public interface SessionTask {
    void accept(Object value);
}
