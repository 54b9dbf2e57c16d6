/*
 * Wraps a stream so that each successful read adds its byte count to a counter held by the
 * progress listener, and leaves the bytes themselves unchanged.
 */
package download;

import app.handlers.DownloadProgressListener;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a download body and adds every byte read to the listener's `bytesRead`; `total` is the body length. */
public final class CountingInputStream extends FilterInputStream {
    public final DownloadProgressListener listener;
    public final long total;

    public CountingInputStream(InputStream in, DownloadProgressListener listener, long total) {
        super(in);
        this.listener = listener;
        this.total = total;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b != -1) {
            listener.bytesRead++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = super.read(buffer, offset, length);
        // Only positive counts are added: -1 marks the end of the stream and a zero-length request
        // returns 0, so neither changes the count.
        if (n > 0) {
            listener.bytesRead += n;
        }
        return n;
    }
}
