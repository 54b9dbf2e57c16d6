// Stands in for a media3 library internal that refreshes a notification or view on demand.
package playback;

/** Something that can be asked to update itself. */
public class Notifier {
    public void update(boolean force) {
    }
}
