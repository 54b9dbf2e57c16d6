// Stands in for a media3-session internal (ConnectedControllersManager.AsyncCommand): a queued command.
package session;

/** A command queued for a connected controller. */
public interface SessionTask {
}
