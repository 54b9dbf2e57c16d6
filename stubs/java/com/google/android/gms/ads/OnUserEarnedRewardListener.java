// Stands in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads, not served here): the reward listener of a shown rewarded ad.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Told when the user has earned the reward of a rewarded ad. No ad is shown here, so it is never told. */
public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
