// Stands in for a Google Play services cloud-messaging Rpc internal: where requests are handled or registered.
package remote;

/** Handles or registers requests. */
public class RequestContext {
    public Object listener;

    public Object handle(Request request) {
        return null;
    }

    public void register(Request request) {
    }
}
