package ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback of the interstitial ad that the single stream screen asks for. It holds no screen, and
 * a failed load is only logged: the screen goes on without the ad.
 */
public final class SingleStreamInterstitialCallback extends InterstitialAdLoadCallback {

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.d("InterstitialAd", error.getMessage());
    }
}
