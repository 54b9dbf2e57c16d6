// Stands in for a media3-session internal (PlayerWrapper): the player a session drives.
package session;

import androidx.media3.common.Player;

/** The session's player as its binder stub sees it. */
public class Session {
    public Player.Commands availableCommands() {
        return Player.Commands.EMPTY;
    }

    public Object currentState() {
        return null;
    }
}
