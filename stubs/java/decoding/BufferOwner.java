// Stands in for media3's DecoderOutputBuffer.Owner as merged by R8 (its method is named differently here).
package decoding;

import androidx.media3.decoder.DecoderOutputBuffer;

/** Takes back an output buffer once its user is done with it. */
public interface BufferOwner {
    void releaseBuffer(DecoderOutputBuffer buffer);
}
