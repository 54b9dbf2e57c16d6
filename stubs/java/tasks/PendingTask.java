// Stands in for a library internal: holds a runnable to run once.
package tasks;

/** Holds a runnable to run once. */
public class PendingTask {
    public Runnable runnable;
}
