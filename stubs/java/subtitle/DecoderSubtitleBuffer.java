// Stands in for media3's SubtitleOutputBuffer (a library internal).
package subtitle;

import text.SubtitleBuffer;

/** A decoder output buffer that holds subtitles. */
public interface DecoderSubtitleBuffer extends SubtitleBuffer {
}
