// Stands in for Google datatransport's Clock (not served here).
package time;

/** A source of the current time in milliseconds. */
public interface Clock {
    long getTime();
}
