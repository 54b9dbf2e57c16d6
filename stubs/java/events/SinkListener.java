// Stands in for media3's AudioSink.Listener as implemented by the audio renderers (a library internal).
package events;

/** The audio sink listener: which renderer it belongs to and of what type. */
public class SinkListener {
    public int type;
    public Object target;
}
