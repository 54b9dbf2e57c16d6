// Stands in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here): the AdMob mediation adapter.
package com.google.ads.mediation.admob;

/** Only named as the key of an ad request's network extras. */
public final class AdMobAdapter {
}
