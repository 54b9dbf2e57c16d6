package app.dns;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;
import okhttp3.dnsoverhttps.DnsOverHttps;

/**
 * Consults DnsCache first, then asks Dns.SYSTEM, the primary resolver and the fallback in that order.
 * The first non-empty answer wins.
 */
public final class CachingDnsResolver implements Dns {

    public final DnsOverHttps primaryResolver;
    public final DnsOverHttps fallbackResolver;

    public CachingDnsResolver(DnsOverHttps primaryResolver, DnsOverHttps fallbackResolver) {
        this.primaryResolver = primaryResolver;
        this.fallbackResolver = fallbackResolver;
    }

    @Override
    public final List<InetAddress> lookup(String host) throws UnknownHostException {
        long now = System.currentTimeMillis();
        String key = DnsCache.normalizeHost(host);

        DnsCacheEntry entry = DnsCache.cache.get(key);
        if (entry != null && now < entry.expiresAt) {
            // A hit keeps the expiry set when the host was resolved, so the host is resolved
            // again five minutes after that, however often it is asked for.
            return entry.addresses;
        }

        ArrayList<InetAddress> result;
        DnsOverHttps primary = primaryResolver;
        DnsOverHttps fallback = fallbackResolver;
        // System resolver first, then the two DNS-over-HTTPS resolvers.
        List<Dns> resolvers = Arrays.asList(Dns.SYSTEM, primary, fallback);
        UnknownHostException last = null;

        for (Dns resolver : resolvers) {
            try {
                // The normalized key is resolved, so "Example.COM " and "example.com" share one
                // lookup and one entry.
                List<InetAddress> response = resolver.lookup(key);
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
                // 5 * 60 * 1000 = 300000 ms.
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
