// Stands in for media3's subtitle output buffer as seen by its decoder (a library internal).
package text;

/** A subtitle output buffer that can be cleared for reuse. */
public interface SubtitleBuffer {
    void clear();
}
