// Stands in for a Glide-style uri loader built from a context (a library type not served here).
package uriloaders;

import android.content.Context;

import loaders.Loader;

/** Loads a uri through the file and uri loaders of a context. */
public class ContextUriLoader implements Loader {
    public ContextUriLoader(Context context, Object fileLoader, Object uriLoader, Class dataClass) {
    }
}
