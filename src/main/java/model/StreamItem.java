package model;

import java.io.Serializable;

/**
 * A live, radio or playlist stream. Built from the cached lists (StreamCache), the favourites and
 * recents tables (StreamDatabase) and the live screen's saved channel.
 */
public final class StreamItem implements Serializable {

    public final String name;
    /** The server's stream id; for playlist items, the stream URL. */
    public final String streamId;
    public final String streamIcon;
    /** Second line shown under the name: the category or group, or a status text. */
    public String info;
    /** Category id; set from the fourth constructor argument (a playlist item's group). */
    public String categoryId;
    /** Channel number, 1-based; 0 when not numbered. */
    public int number;
    public boolean favorite;
    /** Now-playing text from the short EPG. */
    public String epgText = "";
    public boolean unavailable;

    public StreamItem(String name, String streamId, String streamIcon, String info) {
        this.name = name;
        this.streamId = streamId;
        this.streamIcon = streamIcon;
        this.info = info;
        this.categoryId = info;
    }

    public String getStreamName() {
        return name;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    /** Replaces the second line, e.g. with "channel unavailable". */
    public void setStatusText(String text) {
        this.info = text;
    }
}
