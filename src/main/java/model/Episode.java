package model;

import java.io.Serializable;

/**
 * A series episode as the series info reply gives it: id, title, container extension, image,
 * rating, duration and plot.
 */
public final class Episode implements Serializable {

    public final String id;
    public final String title;
    public final String containerExtension;
    public final String imageUrl;
    public final String rating;
    public final String duration;
    public final String info;

    public Episode(String id, String title, String containerExtension, String imageUrl, String rating, String duration, String info) {
        this.id = id;
        this.title = title;
        this.containerExtension = containerExtension;
        this.imageUrl = imageUrl;
        this.rating = rating;
        this.duration = duration;
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    /** The episode image. */
    public String getCoverBig() {
        return imageUrl;
    }
}
