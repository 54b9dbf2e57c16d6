// Stands in for a media3 DefaultTrackSelector internal (a TrackInfo kind compared as a segment).
package selection;

/** A track candidate compared with others of its kind. */
public class Segment {
    public int compareWith(Segment other) {
        return 0;
    }
}
