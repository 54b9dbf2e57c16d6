// Stands in for media3-session's legacy session stub (MediaSessionLegacyStub) and its platform-compat session.
package session;

import java.util.ArrayList;

/** The legacy (platform-compat) side of a session. */
public class LegacySession {
    public Object compat;
    public SessionCompat sessionCompat;

    public static void setQueue(Object compat, ArrayList queue) {
    }

    /** The compat session; its implementation object holds the session token. */
    public static class SessionCompat {
        public Object impl;
    }
}
