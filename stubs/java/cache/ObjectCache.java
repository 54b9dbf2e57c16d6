// Stands in for a WorkManager internal built in WorkManagerImpl's constructor (a library internal).
package cache;

/** A holder the work manager creates for itself. */
public class ObjectCache {
}
