// Stands in for media3-session's SessionCommands as passed around by the session stub.
package session;

/** The session commands granted to a controller. */
public class SessionCommands {
}
