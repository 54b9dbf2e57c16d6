// Stands in for a Glide-style MultiModelLoaderFactory (a library type not served here).
package loaders;

/** Builds loaders for a model and data class. */
public interface LoaderRegistry {
    Object build(Class modelClass, Class dataClass);
}
