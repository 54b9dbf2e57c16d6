/*
 * Installs a process-wide default TLS socket factory for HttpsURLConnection that uses the
 * platform's default trust managers. The trust managers are worked out once and kept in a static
 * field for later calls, and any setup failure is logged rather than thrown.
 */
package app.executor;

import android.util.Log;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public abstract class HttpsTrustManager implements X509TrustManager {

    /**
     * Kept across calls. If it is set before enableTls runs, those managers are used instead of
     * the default factory's.
     */
    public static TrustManager[] trustManagers;

    public static void enableTls() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            if (trustManagers == null) {
                TrustManagerFactory factory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trusted CA
                // certificates.
                factory.init((KeyStore) null);
                trustManagers = factory.getTrustManagers();
            }
            sslContext.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            // Sets the hostname verifier to the current default, so host checks stay unchanged.
            HttpsURLConnection.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            Log.e("HttpsTrustManager", "Error enabling SSL", e);
        }
    }
}
