// Stands in for a media3-session internal (MediaSessionImpl).
package session;

import android.os.Bundle;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

/** The session implementation as seen by its binder stub. */
public class SessionImpl {
    public Object callback;
    public ImmutableList defaultLayout;
    public ImmutableList defaultButtons;
    public ImmutableSet extraButtons;
    public boolean hasNotificationController;
    public LegacySession legacyStub;
    public Session player;
    public Bundle sessionExtras;
    public State state;
    public boolean released;

    public static boolean isTrustedController(ControllerEntry controller) {
        return false;
    }

    public boolean isReleased() {
        return released;
    }

    public ConnectionResult onConnect(ControllerEntry controller) {
        return new ConnectionResult();
    }

    /** Holds the session's current state. */
    public static class State {
        public SessionState current;
    }
}
