// Stands in for an exception type declared by a data fetch (named like a listener in the merged code).
package api;

/** Declared by fetchData next to FetchException, so it is an exception type. */
public class OnCategoryChangedListener extends Exception {
}
