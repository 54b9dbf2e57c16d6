// Stands in for a media3 playback-engine internal that checks its stream when asked.
package engine;

/** Checks a stream when asked. */
public class StreamWatcher {
    public void check() {
    }
}
