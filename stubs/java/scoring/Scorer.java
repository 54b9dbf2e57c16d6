// Stands in for a shrunk library type (a scorer of ScoredItem items), merged by R8 into the app's comparator; its library is not identified.
package scoring;

/** Scores an item against an anchor; higher is closer. */
public class Scorer {
    public float a(ScoredItem item, ScoredItem anchor) {
        return 0f;
    }
}
