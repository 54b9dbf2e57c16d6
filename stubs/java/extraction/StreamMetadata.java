// Stands in for media3's FlacStreamMetadata (a library internal here).
package extraction;

/** Stream facts; only the sample rate and sample count are read. */
public class StreamMetadata {
    public int sampleRate;
    public long totalSamples;
}
