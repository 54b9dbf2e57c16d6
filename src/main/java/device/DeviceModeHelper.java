package device;

/** Whether the player runs in TV mode; the player screen turns it on on a TV box. */
public final class DeviceModeHelper {

    public static boolean tvMode;

    private DeviceModeHelper() {
    }

    public static void enableTvMode() {
        tvMode = true;
    }
}
