package model;

/**
 * A short-EPG entry: the Base64 title and the start and stop timestamps.
 */
public final class EpgItem {

    public final String title;
    public final String start;
    public final String end;

    public EpgItem(String title, String start, String end) {
        this.title = title;
        this.start = start;
        this.end = end;
    }
}
