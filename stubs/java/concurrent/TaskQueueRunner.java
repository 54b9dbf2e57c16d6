// Stands in for okhttp's internal TaskRunner (not public API).
package concurrent;

/** Runs queued tasks. */
public class TaskQueueRunner {
}
