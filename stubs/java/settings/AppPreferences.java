// Stands in for the library object that an R8-merged executor constructor builds from its
// PreferenceSource (probably the generated insertion adapter of a Room DAO, built from the
// database); nothing reads it.
package settings;

import sources.PreferenceSource;

/** Built from a preference source; holds nothing. */
public class AppPreferences {
    public AppPreferences(PreferenceSource source) {
    }
}
