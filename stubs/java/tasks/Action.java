// Stands in for a library one-value action interface merged by R8 into the app's dispatch adapter (a library internal).
package tasks;

/** Takes one value. */
public interface Action {
    void accept(Object value);
}
