// Stands in for media3's image decoder exception (ImageDecoderException).
package cookieManager;

import java.io.IOException;

import codec.MalformedDataException;

/** Thrown when image data cannot be decoded. */
public class DecodeException extends Exception {
    public DecodeException(IOException cause) {
        super(cause);
    }

    public DecodeException(String message, MalformedDataException cause) {
        super(message, cause);
    }
}
