// Stands in for an HTTP client (a library internal).
package http;

/** An HTTP client. */
public class HttpClient {
    public HttpClient(HttpClientBuilder builder) {
    }
}
