// Stands in for a media3 video frame renderer (a library internal).
package render;

/** Renders video frames; flush drops the queued ones. */
public class FrameRenderer {
    public void flush() {
    }
}
