// Stands in for a media3 playback-engine internal: a session with a state snapshot.
package engine;

import androidx.media3.common.MediaMetadata;

/** A playback session; only its snapshot's metadata is read. */
public class PlaybackSession {
    public Snapshot snapshot;

    /** The session's state snapshot. */
    public static class Snapshot {
        public MediaMetadata metadata;
    }
}
