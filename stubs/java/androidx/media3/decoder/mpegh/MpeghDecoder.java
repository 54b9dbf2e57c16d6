// Stands in for media3's MPEG-H decoder extension (androidx.media3.decoder.mpegh, built from the native MPEG-H decoder, not served here): the decoder.
package androidx.media3.decoder.mpegh;

import androidx.media3.decoder.SimpleDecoderOutputBuffer;

/**
 * The native library is not here, so no renderer builds this decoder and the player reports MPEG-H audio through
 * it as unsupported. Only the output-buffer release the app's merged callback routes here is present.
 */
public final class MpeghDecoder {

    public void releaseOutputBuffer(SimpleDecoderOutputBuffer outputBuffer) {
        outputBuffer.clear();
    }
}
