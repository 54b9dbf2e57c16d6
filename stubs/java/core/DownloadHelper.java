// Stands in for a media3 playback-engine internal: the helper a retry scheduler restarts.
package core;

/** Holds the playback state and restarts playback. */
public class DownloadHelper {
    public Object state;

    public void restart() {
    }
}
