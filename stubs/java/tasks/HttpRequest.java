// Stands in for an HTTP client's request (a library internal).
package tasks;

/** An HTTP request. */
public class HttpRequest {
}
