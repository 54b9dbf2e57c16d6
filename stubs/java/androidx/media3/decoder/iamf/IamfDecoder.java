// Stands in for media3's IAMF decoder extension (androidx.media3.decoder.iamf, built from libiamf, not served here): the decoder.
package androidx.media3.decoder.iamf;

import androidx.media3.decoder.SimpleDecoderOutputBuffer;

/**
 * The native library is not here, so no renderer builds this decoder and the player reports IAMF audio through it
 * as unsupported. Only the output-buffer release the app's merged callback routes here is present.
 */
public final class IamfDecoder {

    public void releaseOutputBuffer(SimpleDecoderOutputBuffer outputBuffer) {
        outputBuffer.clear();
    }
}
