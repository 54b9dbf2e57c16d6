// Stands in for a library task run by a callback (a library internal).
package lifecycle;

/** Work that can be executed. */
public interface Task {
    void execute();
}
