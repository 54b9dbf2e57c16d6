// Stands in for an exception thrown by a data fetch (a library exception type).
package api;

/** Thrown when fetching data fails. */
public class FetchException extends Exception {
}
