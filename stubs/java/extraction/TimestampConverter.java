// Stands in for a media3 extractor internal: converts a time to a sample position.
package extraction;

/** Converts a time in microseconds to a target position. */
public interface TimestampConverter {
    long toTargetTime(long timeUs);
}
