// Stands in for a media3 playback-engine internal that forwards to an event sink.
package engine;

/** Forwards events to its sink. */
public class EventSource {
    public EventSink sink;
}
