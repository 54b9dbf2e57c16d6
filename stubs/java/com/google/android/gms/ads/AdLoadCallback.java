// Stands in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here): an ad load callback.
package com.google.android.gms.ads;

/** Told once when an ad load ends, with the ad or with the error. */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
