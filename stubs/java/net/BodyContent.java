// Stands in for an HTTP client's request body type (a library internal).
package net;

/** A request body. */
public class BodyContent {
}
