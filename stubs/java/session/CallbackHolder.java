// Stands in for a media3-session internal (MediaSessionStub): holds a controller's callback.
package session;

/** Holds the callback of a connecting controller. */
public class CallbackHolder {
    public Object callback;
}
