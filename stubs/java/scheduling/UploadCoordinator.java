// Stands in for a Google datatransport internal (Uploader).
package scheduling;

import persistence.MetricsStore;

/** Uploads pending events; only its health store is read. */
public class UploadCoordinator {
    public MetricsStore healthStore;
}
