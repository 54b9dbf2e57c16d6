// Stands in for a media3-session internal: the controller end of the session binder.
package session;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/** Calls made from the session to a controller. */
public interface ControllerProxy {
    IBinder asBinder();

    void onConnected(int sequence, Bundle connectionResult) throws RemoteException;

    void onDisconnected() throws RemoteException;
}
