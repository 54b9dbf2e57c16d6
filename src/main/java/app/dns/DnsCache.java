/*
 * Builds one shared OkHttpClient on first use and holds the host-to-addresses map its resolver
 * reads and fills. createClient makes a base client with logging, a disk cache, timeouts and a
 * pool, builds two DNS-over-HTTPS resolvers on it, and returns a copy of the base whose DNS is a
 * CachingDnsResolver over them. That resolver keys the map through normalizeHost and stores
 * through cacheAddresses. createClient dereferences MyApplication.instance, so it must be set
 * before the first getClient call.
 */
package app.dns;

import app.executor.AppHelper;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.dnsoverhttps.DnsOverHttps;
import okhttp3.logging.HttpLoggingInterceptor;

import lantevik.welmetro.activity.MyApplication;

public abstract class DnsCache {

    /**
     * Written once under the class lock; volatile lets the unlocked first check in getClient see a
     * fully built client from another thread.
     */
    public static volatile OkHttpClient client;
    /**
     * Keyed by normalizeHost output; a concurrent map, since lookups and writes can run on
     * different threads without a lock.
     */
    public static final ConcurrentHashMap<String, DnsCacheEntry> cache = new ConcurrentHashMap<>();

    public static OkHttpClient createClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        File cacheDir = MyApplication.instance.getApplicationContext().getCacheDir();
        File cacheFile = new File(cacheDir, "http-cache");
        // 64 * 1024 * 1024 = 67,108,864 bytes, the most the disk response cache may hold.
        Cache httpCache = new Cache(cacheFile, 64L * 1024 * 1024);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        // Timeouts, in seconds.
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.connectionPool(new ConnectionPool(8, 10L, TimeUnit.MINUTES));
        builder.addInterceptor(interceptor);
        builder.cache(httpCache);
        OkHttpClient base = builder.build();

        HttpUrl.Builder primaryUrlBuilder = HttpUrl.get(AppHelper.host("https://1.1.1.1/dns-query")).newBuilder();
        HttpUrl primaryUrl = primaryUrlBuilder.build();
        InetAddress primaryBootstrap;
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
        List primaryBootstrapHosts = Arrays.asList(new InetAddress[]{primaryBootstrap, primaryBootstrapSecondary});
        DnsOverHttps.Builder primaryBuilder = new DnsOverHttps.Builder().client(base);
        // The bootstrap addresses let the resolver reach its DoH server without first resolving
        // the server's own name.
        primaryBuilder.bootstrapDnsHosts(primaryBootstrapHosts);
        primaryBuilder.url(primaryUrl);
        DnsOverHttps primaryResolver = primaryBuilder.build();

        HttpUrl.Builder fallbackUrlBuilder = HttpUrl.get(AppHelper.host("https://dns.google/dns-query")).newBuilder();
        HttpUrl fallbackUrl = fallbackUrlBuilder.build();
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
        List fallbackBootstrapHosts = Arrays.asList(new InetAddress[]{fallbackBootstrap, fallbackBootstrapSecondary});
        DnsOverHttps.Builder fallbackBuilder = new DnsOverHttps.Builder().client(base);
        fallbackBuilder.bootstrapDnsHosts(fallbackBootstrapHosts);
        fallbackBuilder.url(fallbackUrl);
        DnsOverHttps fallbackResolver = fallbackBuilder.build();

        CachingDnsResolver cachingResolver = new CachingDnsResolver(
                primaryResolver,
                fallbackResolver
        );

        // The DoH resolvers keep using base, which has the default DNS, so their own requests do
        // not pass back through the caching resolver; the returned client shares base's pool,
        // cache and interceptor.
        OkHttpClient.Builder clientBuilder = base.newBuilder();
        clientBuilder.dns(cachingResolver);
        return clientBuilder.build();
    }

    /**
     * Double-checked locking: only the first caller to find client null inside the lock runs
     * createClient, and every later call returns that instance.
     */
    public static OkHttpClient getClient() {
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
                HttpUrl.Builder urlBuilder = HttpUrl.get(result).newBuilder();
                String parsedHost = urlBuilder.build().host();
                if (parsedHost != null) {
                    result = parsedHost.toLowerCase(Locale.ROOT);
                }
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Above 256 entries, keys are removed in the map's iteration order, which does not follow age,
     * until 240 would remain: at 260 entries it drops 20. The key is normalized again and the
     * addresses copied, so later changes to the caller's list do not reach the stored entry.
     */
    public static void cacheAddresses(long expiresAt, String key, ArrayList<InetAddress> inetAddresses) {
        // Trim the cache back to 240 entries once it holds more than 256.
        if (cache.size() > 256) {
            int toRemove = cache.size() - 240;
            Iterator<String> it = cache.keySet().iterator();
            while (toRemove-- > 0 && it.hasNext()) {
                cache.remove(it.next());
            }
        }

        cache.put(normalizeHost(key), new DnsCacheEntry(
                new ArrayList<>(inetAddresses),
                expiresAt
        ));
    }
}
