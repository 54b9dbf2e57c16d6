// Stands in for a library releasable resource interface (a library internal).
package resources;

/** Something that holds resources until released. */
public interface Releasable {
    void release();
}
