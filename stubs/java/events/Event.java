// Stands in for a library event type received by an R8-merged listener.
package events;

/** An event. */
public class Event {
}
