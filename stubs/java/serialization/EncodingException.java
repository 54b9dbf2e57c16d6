// Stands in for firebase-encoders' EncodingException (not served here).
package serialization;

/** Thrown when a value cannot be encoded. */
public class EncodingException extends RuntimeException {
}
