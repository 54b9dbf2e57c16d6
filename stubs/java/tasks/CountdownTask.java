// Stands in for a Play services Tasks internal (the countdown of Tasks.whenAll), merged by R8.
package tasks;

/** Counts finished tasks down and completes, or fails, the combined task. */
public class CountdownTask {
    public final Object lock = new Object();
    public boolean cancelled;
    public long remaining;
    public Exception failure;
    public boolean completed;

    public void complete() {
        completed = true;
    }

    public void fail(Exception e) {
        failure = e;
    }
}
