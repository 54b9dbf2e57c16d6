// Stands in for a Google Play services cloud-messaging Rpc internal: the reply end of a request.
package remote;

/** Sends a result code back to the requester. */
public class Reply {
    public void send(int code) {
    }
}
