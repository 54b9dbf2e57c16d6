// Stands in for an HTTP client's call (a library internal).
package calls;

import http.HttpClient;
import tasks.HttpRequest;

/** One call of a request on a client; the stand-in does not send it. */
public class HttpCall {
    public HttpCall(HttpClient client, HttpRequest request) {
    }

    public void enqueue(Object callback) {
    }
}
