// Stands in for a Google Play services cloud-messaging Rpc internal: processes requests.
package remote;

import java.util.List;

/** Processes a request, or receives the items a session produced for it. */
public interface RequestHandler {
    Object process(RequestContext context, Request request, int code);

    void onItems(Session session, Request request, List items);
}
