// Stands in for media3's SntpClient private state (valueLock and isInitialized are private in media3).
package sntp;

/** b is the lock that guards c, the flag telling whether the time offset has been loaded. */
public final class SntpClientState {
    public static final Object b = new Object();
    public static boolean c;
}
