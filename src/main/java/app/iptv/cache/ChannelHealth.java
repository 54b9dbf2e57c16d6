package app.iptv.cache;

/**
 * One row of the channel_health table: the failures recorded for a live channel. status 1 marks
 * the channel unavailable (StreamDatabase.saveChannelHealth sets it from the third passive
 * failure, or the first active one).
 */
public final class ChannelHealth {

    public final String streamId;
    public final String categoryId;
    public final String categoryName;
    public final int status;
    public final int failCount;
    public final long lastOk;
    public final long lastFail;

    public ChannelHealth(String streamId, String categoryId, String categoryName, int status, int failCount, long lastOk, long lastFail) {
        this.streamId = streamId;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.status = status;
        this.failCount = failCount;
        this.lastOk = lastOk;
        this.lastFail = lastFail;
    }

    public boolean isUnavailable() {
        return status == 1;
    }

    /** The entry holds an unavailable mark; lists count and show the channel as unavailable. */
    public boolean isValid() {
        return isUnavailable();
    }

    /** The list screens keep their unavailable flag in StreamItem.favorite, read from here. */
    public boolean isFavorite() {
        return isUnavailable();
    }
}
