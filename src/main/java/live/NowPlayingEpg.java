package live;

/** The live player's cached now-playing EPG text of one channel, with the time it was fetched (ms). */
public final class NowPlayingEpg {

    public final String text;
    public final long fetchedAt;

    public NowPlayingEpg(String text, long fetchedAt) {
        this.text = text;
        this.fetchedAt = fetchedAt;
    }
}
