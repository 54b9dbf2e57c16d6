// Stands in for a Google Play services cloud-messaging Rpc internal: one pending request.
package remote;

/** One pending request. */
public class Request {
}
