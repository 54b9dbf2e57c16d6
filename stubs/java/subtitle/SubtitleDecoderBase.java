// Stands in for media3's SimpleSubtitleDecoder pool (a library internal).
package subtitle;

import java.util.ArrayDeque;

/** A subtitle decoder; only its pool of free output buffers is used. */
public class SubtitleDecoderBase {
    public final ArrayDeque availableOutputBuffers = new ArrayDeque();
}
