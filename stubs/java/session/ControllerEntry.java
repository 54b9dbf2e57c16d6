// Stands in for media3-session's ControllerInfo as read by the session stub.
package session;

/** A connected or connecting controller. */
public class ControllerEntry {
    public Object holder;
    public int version;
}
