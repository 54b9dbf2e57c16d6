// Stands in for a Google datatransport internal: the cursor callback that reads dropped-event rows.
package listeners;

import java.util.HashMap;

import builders.MetricsBuilder;
import persistence.EventStore;

/** Reads the rows of a cursor into a result. */
public class RowCallback {
    public RowCallback(EventStore store, HashMap map, MetricsBuilder builder, int kind) {
    }
}
