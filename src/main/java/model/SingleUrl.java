package model;

/**
 * A saved single stream URL: its id, name and URL.
 */
public final class SingleUrl {

    public final String id;
    public final String name;
    public final String url;

    public SingleUrl(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }
}
