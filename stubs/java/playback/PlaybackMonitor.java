// Stands in for a media3 library internal that re-reads the playback state when asked.
package playback;

/** Re-reads the playback state when refresh is called. */
public class PlaybackMonitor {
    public void refresh() {
    }
}
