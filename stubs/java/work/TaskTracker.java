// Stands in for WorkManager's Trackers (a library internal).
package work;

/** The constraint trackers of WorkManager. */
public class TaskTracker {
}
