// Stands in for a media3-session internal: the session state with its extras.
package session;

import android.os.Bundle;

/** The session's state; only its extras are read. */
public class SessionState {
    public Bundle extras;
}
