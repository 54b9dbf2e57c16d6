// Stands in for Google datatransport cct's BatchedLogRequest (a library internal).
package requests;

/** A batch of log requests. */
public class BatchedRequest {
}
