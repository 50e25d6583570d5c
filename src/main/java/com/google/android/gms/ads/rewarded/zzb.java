/*
 * A Runnable that starts a rewarded-ad load for an AdManagerAdRequest. Its four public fields have
 * no constructor and must be set before run. An IllegalStateException from the load goes to zzbty
 * under the label "RewardedAd.loadAdManager" instead of being thrown.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.internal.ads.zzbty;
import com.google.android.gms.internal.ads.zzbwy;

public final class zzb implements Runnable {
    public Context n;
    public String o;
    public AdManagerAdRequest p;
    public RewardedAdLoadCallback q;

    @Override
    public final void run() {
        Context context = this.n;
        String adUnitId = this.o;
        AdRequest adRequest = this.p;
        RewardedAdLoadCallback loadCallback = this.q;
        try {
            new zzbwy(context, adUnitId).d(adRequest.e(), loadCallback);
        } catch (IllegalStateException e) {
            zzbty.c(context).a(e, "RewardedAd.loadAdManager");
        }
    }
}
