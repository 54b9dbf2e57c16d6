// Stands in for media3's AV1 decoder extension (androidx.media3.decoder.av1, built from libgav1, not served here): the decoder.
package androidx.media3.decoder.av1;

import androidx.media3.decoder.VideoDecoderOutputBuffer;

/**
 * The native library is not here, so no renderer builds this decoder and the player reports AV1 through it as
 * unsupported. Only the output-buffer release the app's merged callback routes here is present.
 */
public final class Gav1Decoder {

    public void releaseOutputBuffer(VideoDecoderOutputBuffer outputBuffer) {
        outputBuffer.clear();
    }
}
