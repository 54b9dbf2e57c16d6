// Stands in for a library cache key ordered by priority (a library internal).
package cacheKey;

/** A key with a priority. */
public class ItemKey {
    public int priority;
    public String key;
}
