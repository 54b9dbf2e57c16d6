// Stands in for a media3 text-pipeline internal: collects encoded cue samples and emits them.
package text;

import java.util.ArrayList;
import java.util.List;

/** Stores encoded cue samples and emits those at or after the output start time. */
public class CueSampleWriter {
    public final List samples = new ArrayList();
    public long outputStartTimeUs = -9223372036854775807L;

    public void emit(EncodedSample sample) {
    }
}
