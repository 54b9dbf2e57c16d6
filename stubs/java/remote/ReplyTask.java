// Stands in for a Google Play services cloud-messaging Rpc internal: delivers a reply.
package remote;

import android.os.RemoteException;

/** Delivers a result code through a reply. */
public interface ReplyTask {
    void deliver(Reply reply, int code) throws RemoteException;
}
