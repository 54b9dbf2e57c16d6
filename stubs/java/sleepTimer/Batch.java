// Stands in for a library batch with its configuration (a library internal).
package sleepTimer;

import settings.Config;

/** A batch that is prepared before its configuration is read. */
public class Batch {
    public Config config;

    public void prepare() {
    }
}
