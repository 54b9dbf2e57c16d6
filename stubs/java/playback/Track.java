// Stands in for a media3 DefaultTrackSelector internal: a candidate track ranked by preference.
package playback;

/** A candidate track: preferred tracks sort first, then by the order of their details. */
public class Track {
    public boolean preferred;
    public Details details;

    public boolean isPreferred() {
        return preferred;
    }

    public Details getDetails() {
        return details;
    }

    /** The track's details; only their sort order is read. */
    public static class Details {
        public int order;

        public int getOrder() {
            return order;
        }
    }
}
