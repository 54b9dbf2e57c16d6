// Stands in for an HTTP client's request URL type (a library internal).
package net;

/** A request URL. */
public class RequestUrl {
}
