// Stands in for media3's SntpClient.InitializationCallback of a DashMediaSource (an anonymous class inside media3).
package sntp;

import java.io.IOException;

/** a() is onInitialized; u is the media source told of a failed time sync through B(error). */
public abstract class SntpInitializationCallback {
    public Source u;

    public abstract void a();

    /** The media source the callback reports to. */
    public interface Source {
        void B(IOException error);
    }
}
