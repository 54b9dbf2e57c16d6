package model;

/**
 * A series entry (name, series_id, cover, rating), as read from json_series and the series tables.
 */
public final class SeriesEntry {

    public final String name;
    public final String seriesId;
    public final String cover;
    public final String rating;

    public SeriesEntry(String name, String seriesId, String cover, String rating) {
        this.name = name;
        this.seriesId = seriesId;
        this.cover = cover;
        this.rating = rating;
    }
}
