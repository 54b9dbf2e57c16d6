// Stands in for an HTTP client builder (a library internal).
package http;

/** Builder of an HTTP client. */
public class HttpClientBuilder {
}
