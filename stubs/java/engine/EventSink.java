// Stands in for a media3 playback-engine internal with an executor for its events.
package engine;

import java.util.concurrent.Executor;

/** Receives engine events on its executor. */
public class EventSink {
    public Executor executor;
}
