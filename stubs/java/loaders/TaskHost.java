// Stands in for a Glide-style ModelLoaderFactory (a library type not served here).
package loaders;

/** Builds a loader from the registry. */
public interface TaskHost {
    Loader createLoader(LoaderRegistry factory);
}
