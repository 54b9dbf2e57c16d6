package cache;

import java.util.ArrayList;

/** The first page of channels of one live category, kept until timestamp (an expiry time in ms). */
public final class CachedChannels {

    public final long timestamp;
    public final ArrayList channels;
    public final boolean fullyLoaded;

    public CachedChannels(long timestamp, ArrayList channels, boolean fullyLoaded) {
        this.timestamp = timestamp;
        this.channels = channels;
        this.fullyLoaded = fullyLoaded;
    }
}
