// Stands in for a media3-session internal (MediaSessionStub).
package session;

import java.util.HashSet;
import java.util.Set;

import core.ControllerRegistry;

/** The binder stub through which controllers reach a session. */
public class SessionStub {
    public Set pendingConnections = new HashSet();
    public ControllerRegistry registry;

    public PlayerSnapshot snapshot(Object state) {
        return new PlayerSnapshot();
    }
}
