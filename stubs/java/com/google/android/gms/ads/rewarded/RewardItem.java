// Stands in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here): the reward of a rewarded ad.
package com.google.android.gms.ads.rewarded;

/** The reward a rewarded ad grants. The app only passes it on. */
public interface RewardItem {
}
