package model;

import java.io.Serializable;

/**
 * A movie (or playlist video) with its poster: from the movie lists in StreamCache and the
 * favourites and recents tables in StreamDatabase.
 */
public final class MovieItem implements Serializable {

    public final String name;
    /** The server's stream id; for playlist items, the stream URL. */
    public final String streamId;
    public final String streamIcon;
    public final String rating;
    public final String categoryName;
    public final String categoryId;

    public MovieItem(String name, String streamId, String streamIcon, String rating, String categoryName, String categoryId) {
        this.name = name;
        this.streamId = streamId;
        this.streamIcon = streamIcon;
        this.rating = rating;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
    }

    /** Without a category id (favourites, recents, playlist items): the category name serves as id. */
    public MovieItem(String name, String streamId, String streamIcon, String rating, String categoryName) {
        this(name, streamId, streamIcon, rating, categoryName, categoryName);
    }
}
