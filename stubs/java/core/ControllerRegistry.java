// Stands in for a media3-session internal (ConnectedControllersManager).
package core;

import android.os.IBinder;

import androidx.media3.common.Player;

import session.ControllerEntry;
import session.SessionCommands;
import session.StateTracker;

/** The controllers connected to a session. */
public class ControllerRegistry {
    public final Object lock = new Object();

    public void addController(IBinder binder, ControllerEntry controller, SessionCommands sessionCommands, Player.Commands playerCommands) {
    }

    public void execute(Object task) {
    }

    public StateTracker getSequencer(ControllerEntry controller) {
        return null;
    }

    /**
     * Always false in this stub, unlike media3, which reports whether the controller was added.
     */
    public boolean isConnected(ControllerEntry controller) {
        return false;
    }
}
