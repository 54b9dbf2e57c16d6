package app.dns;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import W8.Q0_2;

import m9.A_2;
import m9.g_2;
import m9.u_2;
import m9.z_2;

import lantevik.welmetro.activity.MyApplication;

import r8.h_2;

/**
 * Process-wide host cache, plus a lazily built HTTP client whose lookups pass through
 * CachingDnsResolver.
 */
public abstract class DnsCache {

    /**
     * volatile is needed for the double-checked locking in getClient. Without it, another thread
     * could see a partly constructed client.
     */
    public static volatile A_2 client;
    public static final ConcurrentHashMap<String, DnsCacheEntry> cache = new ConcurrentHashMap<>();

    public static A_2 createClient() {
        B9.b_2 interceptor = new B9.b_2();
        interceptor.b = 2;
        File cacheDir = MyApplication.instance.getApplicationContext().getCacheDir();
        File cacheFile = new File(cacheDir, "http-cache");
        // Response cache capped at 64 * 1024 * 1024 = 67108864 bytes.
        g_2 httpCache = new g_2(cacheFile, 64L * 1024 * 1024);
        z_2 builder = new z_2();
        builder.f = true;
        builder.h = true;
        builder.i = true;
        // Timeouts, in seconds.
        builder.a(15L);
        builder.d(20L);
        builder.c(60L);
        builder.b = new Q0_2(8, 10L);
        builder.c.add(interceptor);
        builder.k_2 = httpCache;
        A_2 base = new A_2(builder);

        D7.a_2 primaryUrlBuilder = new D7.a_2(1);
        primaryUrlBuilder.f(null, "https://1.1.1.1/dns-query");
        u_2 primaryUrl = primaryUrlBuilder.b();
        InetAddress primaryBootstrap;
        // A literal IP string is parsed without a DNS lookup, so this can only fail on a malformed
        // literal.
        try {
            primaryBootstrap = InetAddress.getByName("1.1.1.1");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        InetAddress primaryBootstrapSecondary;
        try {
            primaryBootstrapSecondary = InetAddress.getByName("1.0.0.1");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        List primaryBootstrapHosts = h_2.Z(new InetAddress[]{primaryBootstrap, primaryBootstrapSecondary});
        // Both resolver clients are built from base, not from the client returned below, so their
        // own lookups never pass through cachingResolver.
        z_2 primaryBuilder = base.a();
        primaryBuilder.b(new n9.a_2(primaryUrl.d, primaryBootstrapHosts));
        A_2 primaryClient = new A_2(primaryBuilder);
        n9.b_2 primaryResolver = new n9.b_2(primaryClient, primaryUrl);

        D7.a_2 fallbackUrlBuilder = new D7.a_2(1);
        fallbackUrlBuilder.f(null, "https://dns.google/dns-query");
        u_2 fallbackUrl = fallbackUrlBuilder.b();
        InetAddress fallbackBootstrap;
        try {
            fallbackBootstrap = InetAddress.getByName("8.8.8.8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        InetAddress fallbackBootstrapSecondary;
        try {
            fallbackBootstrapSecondary = InetAddress.getByName("8.8.4.4");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        List fallbackBootstrapHosts = h_2.Z(new InetAddress[]{fallbackBootstrap, fallbackBootstrapSecondary});
        z_2 fallbackBuilder = base.a();
        fallbackBuilder.b(new n9.a_2(fallbackUrl.d, fallbackBootstrapHosts));
        A_2 fallbackClient = new A_2(fallbackBuilder);
        n9.b_2 fallbackResolver = new n9.b_2(fallbackClient, fallbackUrl);

        CachingDnsResolver cachingResolver = new CachingDnsResolver(
                primaryResolver,
                fallbackResolver
        );

        // Only this client gets cachingResolver. Each call builds a new set of clients, so callers
        // should go through getClient.
        z_2 clientBuilder = base.a();
        clientBuilder.b(cachingResolver);
        return new A_2(clientBuilder);
    }

    /**
     * The second null check under the lock stops two threads that both saw null from each building
     * a client.
     */
    public static A_2 getClient() {
        if (client == null) {
            synchronized (DnsCache.class) {
                if (client == null) {
                    client = createClient();
                }
            }
        }
        return client;
    }

    public static String normalizeHost(String host) {
        if (host == null) return "";
        String result = host.trim().toLowerCase(Locale.ROOT);
        try {
            if (result.startsWith("http://") || result.startsWith("https://")) {
                D7.a_2 urlBuilder = new D7.a_2(1);
                urlBuilder.f(null, result);
                String parsedHost = urlBuilder.b().d;
                if (parsedHost != null) {
                    result = parsedHost.toLowerCase(Locale.ROOT);
                }
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    public static void cacheAddresses(long expiresAt, String key, ArrayList<InetAddress> inetAddresses) {
        // Trim the cache back to 240 entries once it holds more than 256.
        if (cache.size() > 256) {
            // Example: at 260 entries, 20 keys go, leaving 240 before the put. Keys are taken in
            // map iteration order, not by age or expiry.
            int toRemove = cache.size() - 240;
            Iterator<String> it = cache.keySet().iterator();
            while (toRemove-- > 0 && it.hasNext()) {
                cache.remove(it.next());
            }
        }

        // The key is normalized again, so raw hosts are accepted. The list is copied so later
        // changes by the caller do not reach the entry.
        cache.put(normalizeHost(key), new DnsCacheEntry(
                new ArrayList<>(inetAddresses),
                expiresAt
        ));
    }
}
