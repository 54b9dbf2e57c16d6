// Stands in for media3-session's IMediaController binder interface (a library internal).
package session;

/** The binder interface of a controller. */
public interface ControllerInterface {
}
