// Stands in for Google datatransport's TransportContext (a library internal).
package transport;

/** Where a batch of events is sent. */
public class SendContext {
}
