// Stands in for Google datatransport's EncodedPayload (a library internal).
package transport;

/** An encoded event payload. */
public class EncodedPayload {
}
