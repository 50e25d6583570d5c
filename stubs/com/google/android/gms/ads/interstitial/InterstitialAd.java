// Stand-in for the Google Mobile Ads SDK: InterstitialAd, a full-screen ad whose show does nothing visible.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdFill;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    /** Hands a filled ad to the callback, else reports no fill. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        InterstitialAd ad = AdFill.take(InterstitialAd.class, new InterstitialAd());
        if (ad != null) {
            AdFill.post(() -> callback.onAdLoaded(ad));
        } else {
            AdFill.post(() -> callback.onAdFailedToLoad(new LoadAdError("No fill.")));
        }
    }

    /**
     * Empty in this stub, unlike the SDK, which shows the ad full screen.
     */
    public void show(Activity activity) {
    }
}
