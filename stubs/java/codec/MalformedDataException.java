// Stands in for media3's ParserException as thrown by its bitmap decoding.
package codec;

import java.io.IOException;

/** Thrown when data is malformed. */
public class MalformedDataException extends IOException {
    public MalformedDataException(String message) {
        super(message);
    }
}
