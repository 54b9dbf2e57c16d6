// Stands in for a media3 library internal: the attributes value handed to a player listener.
package playback;

/** Attributes value passed to PlayerListener.onAttributesChanged. */
public class PlaybackAttributes {
}
