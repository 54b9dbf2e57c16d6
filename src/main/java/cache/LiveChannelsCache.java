package cache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide cache of the live screen: the category list until categoriesExpiresAt, and the
 * channels of each category (CachedChannels by category key). Readers and writers lock the class.
 */
public final class LiveChannelsCache {

    public static ArrayList categories;
    public static long categoriesExpiresAt;
    public static final HashMap<String, CachedChannels> streams = new HashMap<>();

    private LiveChannelsCache() {
    }
}
