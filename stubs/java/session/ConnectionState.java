// Stands in for a media3-session internal (ConnectionState): the state sent to a newly connected controller.
package session;

import android.media.session.MediaSession;
import android.os.Bundle;

import androidx.media3.common.Player;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

/** The state a controller receives when it connects. */
public class ConnectionState {
    public ConnectionState(SessionStub stub, ImmutableList layout, ImmutableList buttons, ImmutableSet extraButtons,
            SessionCommands sessionCommands, Player.Commands playerCommands, Player.Commands availableCommands,
            Bundle extras, Bundle sessionExtras, PlayerSnapshot snapshot, MediaSession.Token token) {
    }

    public Bundle toBundle(int controllerVersion) {
        return new Bundle();
    }
}
