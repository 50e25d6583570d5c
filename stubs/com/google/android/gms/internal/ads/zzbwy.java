// Stand-in for the Google Mobile Ads SDK: zzbwy, the rewarded ad loader (no rewarded ad exists here).
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdFill;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class zzbwy {
    private final String adUnitId;

    public zzbwy(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Reports no fill to the callback; an empty ad unit throws IllegalStateException. */
    public void d(AdRequest request, RewardedAdLoadCallback callback) {
        if (TextUtils.isEmpty(adUnitId)) {
            throw new IllegalStateException("The ad unit ID is empty.");
        }
        AdFill.post(() -> callback.onAdFailedToLoad(new LoadAdError("No fill.")));
    }
}
