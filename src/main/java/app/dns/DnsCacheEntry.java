/*
 * Holds one host's resolved addresses and the System.currentTimeMillis() time at which the entry
 * expires.
 */
package app.dns;

import java.net.InetAddress;
import java.util.ArrayList;

public final class DnsCacheEntry {

    public final ArrayList<InetAddress> addresses;
    public final long expiresAt;

    public DnsCacheEntry(ArrayList<InetAddress> addresses, long expiresAt) {
        this.addresses = addresses;
        this.expiresAt = expiresAt;
    }
}
