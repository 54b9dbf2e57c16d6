// Stands in for a small launch-debounce holder (a library-style internal).
package guard;

/** When the guarded screen was last launched, in milliseconds. */
public final class LaunchGuard {
    private LaunchGuard() {
    }

    public static long lastLaunchTime;
}
