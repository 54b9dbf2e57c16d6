/*
 * Plain holder pairing a version number with a URL.
 */
package app.executor;

public final class UpdateRecord {
    public int version;
    public String url;
}
