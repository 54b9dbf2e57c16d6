// Stands in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here): an interstitial ad.
package com.google.android.gms.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/** An interstitial ad. No ad network is reachable here, so every load fails. */
public abstract class InterstitialAd {

    /** Reports a "no fill" failure to the callback later on the main thread, as a finished load would. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() ->
                loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.")));
    }
}
