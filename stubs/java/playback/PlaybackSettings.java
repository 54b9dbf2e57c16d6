// Stands in for a media3 library internal: the settings value handed to a player listener.
package playback;

/** Settings value passed to PlayerListener.onSettingsChanged. */
public class PlaybackSettings {
}
