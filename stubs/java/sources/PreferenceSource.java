// Stands in for a preference source type passed to an R8-merged executor constructor.
package sources;

/** A source of preferences. */
public class PreferenceSource {
}
