// Stands in for Firebase components' ComponentContainer (a library type not served here).
package core;

/** Where a component factory gets its dependencies. */
public interface ComponentSource {
}
