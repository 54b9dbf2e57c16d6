package ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Load callback of the rewarded ad that the playlist screen asks for. It holds no screen, and a failed
 * load is only logged: the screen goes on without the ad.
 */
public final class PlaylistRewardedCallback extends RewardedAdLoadCallback {

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.d("RewardedAd", error.getMessage());
    }
}
