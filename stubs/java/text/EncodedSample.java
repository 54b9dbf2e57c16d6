// Stands in for a media3 text-pipeline internal: one encoded cue sample.
package text;

/** One encoded cue sample. */
public class EncodedSample {
    public final long timeUs;
    public final byte[] data;

    public EncodedSample(long timeUs, byte[] data) {
        this.timeUs = timeUs;
        this.data = data;
    }
}
