// Stands in for the media3 playback-engine state a retry scheduler's helper holds (whether playback is paused or stopped).
package engine;

/** Paused and stopped flags of the engine. */
public class PlaybackState {
    public boolean paused;
    public boolean stopped;
}
