package stream;

import android.net.Uri;

/**
 * A resolved stream: the URI to play and its format extension.
 */
public final class PlaybackResult {

    public final int kind;
    public final Uri uri;
    public final String extension;

    public PlaybackResult(int kind, Uri uri, String extension) {
        this.kind = kind;
        this.uri = uri;
        this.extension = extension;
    }
}
