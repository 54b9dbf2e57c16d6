// Stands in for a media3-session internal (PlayerInfo): a snapshot of the player state.
package session;

/** A snapshot of the player state sent to controllers. */
public class PlayerSnapshot {
}
