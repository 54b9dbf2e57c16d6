// Stands in for a media3 DefaultTrackSelector internal (a TrackInfo kind compared as a group).
package selection;

/** A track candidate compared with others of its kind. */
public class Group implements Comparable<Group> {
    public int compareWith(Group other) {
        return 0;
    }

    @Override
    public int compareTo(Group other) {
        return compareWith(other);
    }
}
