// Stands in for Google datatransport's SynchronizationGuard.CriticalSection (a library internal).
package synchronization;

/** Work run inside a database critical section. */
public interface GuardedBlock {
    Object execute();
}
