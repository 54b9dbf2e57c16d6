// Stands in for a library event listener merged by R8 (a library internal).
package callbacks;

import events.Event;

/** Told about events. */
public interface Listener {
    void onEvent(Event event);
}
