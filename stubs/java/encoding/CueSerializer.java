// Stands in for media3's CueEncoder (a library internal).
package encoding;

import support.CueList;

/** Serializes cues; the stand-in produces no bytes. */
public final class CueSerializer {
    private CueSerializer() {
    }

    public static byte[] encode(long durationUs, CueList cues) {
        return new byte[0];
    }
}
