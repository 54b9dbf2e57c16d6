/*
 * Maps a dotted extension such as ".m3u8" to a URL; resolveStream treats a null or empty result as
 * no stream.
 */
package app.player.ui;

public interface UrlResolver {
    String resolveUrl(String extension);
}
