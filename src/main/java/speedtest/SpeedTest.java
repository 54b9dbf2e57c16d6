package speedtest;

import android.content.Context;

import java.io.InputStream;

import app.dns.DnsCache;
import app.support.dispatch.ActionDispatcher;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The network speed test: downloads url (type 1, a download test) on a background thread through
 * the app's HTTP client and hands the listener a reading (SpeedReading) every half second and once at
 * the end, when the last reading also ends the test (updateSpeed).
 */
public final class SpeedTest {

    public Context context;
    public ActionDispatcher listener;
    public String url;
    public int type;

    public void start() {
        new Thread(this::measure).start();
    }

    public void measure() {
        long started = System.nanoTime();
        long lastReport = started;
        long total = 0L;
        long sinceReport = 0L;
        Call call = DnsCache.getClient().newCall(new Request.Builder().url(url).build());
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return;
            }
            InputStream in = body.byteStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                total += read;
                sinceReport += read;
                long now = System.nanoTime();
                if (now - lastReport >= 500_000_000L) {
                    report(sinceReport, now - lastReport, total, now - started);
                    lastReport = now;
                    sinceReport = 0L;
                }
            }
            long now = System.nanoTime();
            listener.updateSpeed(report(sinceReport, Math.max(1L, now - lastReport), total, Math.max(1L, now - started)));
        } catch (Exception ignored) {
        }
    }

    /** Bits per second over the interval and over the whole test. */
    public SpeedReading report(long intervalBytes, long intervalNanos, long totalBytes, long totalNanos) {
        double current = intervalBytes * 8.0 * 1E9 / intervalNanos;
        double average = totalBytes * 8.0 * 1E9 / totalNanos;
        SpeedReading reading = new SpeedReading(current, average);
        listener.onSpeedProgress(reading);
        return reading;
    }
}
