// Stands in for media3-session's legacy MediaSessionCompat.QueueItem (a library internal).
package compat;

/** A legacy queue item. */
public class QueueEntry {
    public final Description description;
    public final long queueId;

    public QueueEntry(Description description, long queueId) {
        this.description = description;
        this.queueId = queueId;
    }
}
