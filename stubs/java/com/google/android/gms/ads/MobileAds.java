// Stands in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here): SDK start-up.
package com.google.android.gms.ads;

import android.content.Context;

/** Starts the ad SDK. There is no ad network here, so there is nothing to start. */
public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
