// Stands in for media3-session's legacy MediaMetadataCompat key order (a library internal).
package compat;

/** Metadata keys in the order used to build a description. */
public final class MetadataKeys {
    private MetadataKeys() {
    }

    public static final String[] DESCRIPTION_KEYS = {
            "android.media.metadata.TITLE",
            "android.media.metadata.ARTIST",
            "android.media.metadata.ALBUM",
            "android.media.metadata.ALBUM_ARTIST",
            "android.media.metadata.WRITER",
            "android.media.metadata.AUTHOR",
            "android.media.metadata.COMPOSER"
    };
}
