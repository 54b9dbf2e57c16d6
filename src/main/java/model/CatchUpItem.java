package model;

/**
 * An archived EPG programme: start and end as "yyyy-MM-dd HH:mm:ss", the Base64 title, the start
 * and stop timestamps, and the has_archive flag.
 */
public final class CatchUpItem {

    public final String start;
    public final String end;
    public final String title;
    public final String startTimestamp;
    public final String stopTimestamp;
    public final int archive;

    public CatchUpItem(String start, String end, String title, String startTimestamp, String stopTimestamp, int archive) {
        this.start = start;
        this.end = end;
        this.title = title;
        this.startTimestamp = startTimestamp;
        this.stopTimestamp = stopTimestamp;
        this.archive = archive;
    }
}
