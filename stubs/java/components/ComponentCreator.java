// Stands in for Firebase components' ComponentFactory (not served here).
package components;

import core.ComponentSource;

/** Creates a component from its container. */
public interface ComponentCreator {
    Object create(ComponentSource container);
}
