// Stands in for a Google datatransport internal (WorkInitializer).
package scheduling;

import persistence.EventStore;
import transport.SendContext;

/** Reschedules pending sends at startup. */
public class StartupScheduler {
    public EventStore eventStore;
    public Scheduler scheduler;

    /** The work scheduler of the transport runtime. */
    public static class Scheduler {
        public void schedule(SendContext context, int attempt, boolean force) {
        }
    }
}
