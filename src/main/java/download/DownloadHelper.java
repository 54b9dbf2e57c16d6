package download;

import java.io.IOException;
import java.io.InputStream;

import app.dns.DnsCache;
import app.iptv.cache.StreamDatabase;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import lantevik.welmetro.activity.DownloadService;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import reactive.operators.DeferredSource;

/**
 * The download service's helper: it holds the service and the database the finished downloads
 * are written to, and opens the icon URLs. Built by the reactive operators (kind 17) it only
 * passes a completable's signals on to the downstream observer.
 */
public final class DownloadHelper implements CompletableObserver {

    public final Object service;
    public final Object database;
    public final CompletableObserver downstream;

    public DownloadHelper(DownloadService service) {
        this.service = service;
        this.database = StreamDatabase.getInstance(service);
        this.downstream = null;
    }

    public DownloadHelper(int kind, DeferredSource source, CompletableObserver downstream, boolean unused) {
        this.service = source;
        this.database = null;
        this.downstream = downstream;
    }

    /** The body of url fetched with the app's HTTP client; closing the stream closes the response. */
    public static InputStream openStream(String url) throws IOException {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            throw new IOException("Bad URL: " + url, e);
        }
        Response response = DnsCache.getClient().newCall(request).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        return body.byteStream();
    }

    @Override
    public void onSubscribe(Disposable d) {
        downstream.onSubscribe(d);
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }
}
