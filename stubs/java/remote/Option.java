// Stands in for a Google Play services cloud-messaging Rpc internal: an option handed to a request handler's constructor.
package remote;

/** An option of a request handler (the dispatch adapter ignores it). */
public class Option {
}
