// Stands in for a media3 track-selection internal: a candidate with a score.
package ranking;

/** A candidate with a score. */
public class Scored {
    public int score;
}
