package app.dns;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import m9.q_2;

import n9.b_2;

/**
 * Consults DnsCache first, then asks q_2.a_4, the primary resolver and the fallback in that order.
 * The first non-empty answer wins.
 */
public final class CachingDnsResolver implements q_2 {

    public final b_2 primaryResolver;
    public final b_2 fallbackResolver;

    public CachingDnsResolver(b_2 primaryResolver, b_2 fallbackResolver) {
        this.primaryResolver = primaryResolver;
        this.fallbackResolver = fallbackResolver;
    }

    @Override
    public final List<InetAddress> a(String host) throws UnknownHostException {
        long now = System.currentTimeMillis();
        String key = DnsCache.normalizeHost(host);

        DnsCacheEntry entry = DnsCache.cache.get(key);
        if (entry != null && now < entry.expiresAt) {
            // A hit pushes expiry to 300000 ms (five minutes) from now, so a host asked for at
            // least every five minutes never expires.
            DnsCache.cacheAddresses(now + 300000L, key, entry.addresses);
            return entry.addresses;
        }

        ArrayList<InetAddress> result;
        b_2 primary = primaryResolver;
        b_2 fallback = fallbackResolver;
        // System resolver first, then the two DNS-over-HTTPS resolvers.
        List<q_2> resolvers = Arrays.asList(q_2.a_4, primary, fallback);
        UnknownHostException last = null;

        for (q_2 resolver : resolvers) {
            try {
                // The normalized key is resolved, so "Example.COM " and "example.com" share one
                // lookup and one entry.
                List<InetAddress> response = resolver.a(key);
                // A null or empty answer moves to the next resolver without setting last.
                if (response == null || response.isEmpty()) {
                    continue;
                }
                // IPv4 addresses first, IPv6 addresses after them.
                result = new ArrayList<>();
                List<InetAddress> ipv6s = new ArrayList<>();
                for (InetAddress address : response) {
                    if (address instanceof Inet6Address) {
                        ipv6s.add(address);
                    } else {
                        result.add(address);
                    }
                }
                result.addAll(ipv6s);
                // 5 * 60 * 1000 = 300000 ms, the same lifetime a cache hit grants.
                DnsCache.cacheAddresses(now + 5L * 60 * 1000, key, result);
                return result;
            } catch (UnknownHostException e) {
                last = e;
            }
        }

        // An expired entry is still served for up to 15 minutes when every lookup fails.
        if (entry != null && now < entry.expiresAt + 15L * 60 * 1000) {
            return entry.addresses;
        }

        // If every resolver answered empty without throwing, a new exception naming the key is
        // thrown instead.
        throw (last != null ? last : new UnknownHostException(key));
    }
}
