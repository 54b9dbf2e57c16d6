// Stands in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here): a rewarded ad.
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/** A rewarded ad. No ad network is reachable here, so every load fails. */
public abstract class RewardedAd {

    /** Reports a "no fill" failure to the callback later on the main thread, as a finished load would. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() ->
                loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")));
    }
}
