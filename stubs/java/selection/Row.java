// Stands in for a media3 DefaultTrackSelector internal: a row ordered by its y value.
package selection;

/** A row; only its y value is read. */
public class Row {
    public int y;
}
