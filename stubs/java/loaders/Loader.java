// Stands in for a Glide-style ModelLoader (a library type not served here).
package loaders;

/** Loads data for a model. */
public interface Loader {
}
