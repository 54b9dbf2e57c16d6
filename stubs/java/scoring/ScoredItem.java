// Stands in for a shrunk library type (an item a scorer ranks), merged by R8 into the app's comparator; its library is not identified.
package scoring;

/** An item that can be scored against an anchor. */
public class ScoredItem {
}
