// Stands in for a Google datatransport internal (CctTransportBackend.HttpResponse).
package core;

import java.net.URL;

/** Status, redirect location and next-request delay of an upload. */
public class BackendResponse {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;

    public BackendResponse(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
