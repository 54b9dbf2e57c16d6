// Stands in for Google datatransport's cleanup interface of its event store (a library internal).
package persistence;

/** Store that can purge old events. */
public interface CleanupStore {
}
