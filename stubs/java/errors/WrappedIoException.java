// Stands in for an unchecked wrapper of an IOException (a library internal).
package errors;

import java.io.IOException;

/** Carries an IOException as an unchecked exception. */
public class WrappedIoException extends RuntimeException {
    public final int kind;

    public WrappedIoException(IOException cause, int kind) {
        super(cause);
        this.kind = kind;
    }
}
