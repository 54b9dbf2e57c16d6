// Stands in for media3-session's MediaSession.ConnectionResult as read by the session stub.
package session;

import androidx.media3.common.Player;

import com.google.common.collect.ImmutableList;

/** What a session grants a connecting controller. */
public class ConnectionResult {
    public ImmutableList layout;
    public ImmutableList buttons;
    public SessionCommands sessionCommands;
    public Player.Commands playerCommands;
}
