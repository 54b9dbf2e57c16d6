package device;

import android.content.Context;
import android.provider.Settings;

/** The id this device is known by to the panel (sign-in by device, trial, activation). */
public final class DeviceIdProvider {

    private DeviceIdProvider() {
    }

    /** The device's Android id, or "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
