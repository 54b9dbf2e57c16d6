package advertising;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

/** Sets up the ad SDK for a screen before the screen asks for ads. */
public final class AdManager {

    private final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        MobileAds.initialize(activity);
    }
}
