/*
 * The same load task as zzb, but for a plain AdRequest, with final fields set through the
 * constructor. run passes the request's e() value and the callback to zzbwy.d. An
 * IllegalStateException is handed to zzbty, labeled "RewardedAd.load", rather than escaping the
 * thread.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.zzbty;
import com.google.android.gms.internal.ads.zzbwy;

public final class zzc implements Runnable {
    public final Context n;
    public final String o;
    public final AdRequest p;
    public final RewardedAdLoadCallback q;

    @Override
    public final void run() {
        Context context = this.n;
        String adUnitId = this.o;
        AdRequest adRequest = this.p;
        RewardedAdLoadCallback loadCallback = this.q;
        try {
            new zzbwy(context, adUnitId).d(adRequest.e(), loadCallback);
        } catch (IllegalStateException e) {
            zzbty.c(context).a(e, "RewardedAd.load");
        }
    }

    public zzc(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        this.n = context;
        this.o = adUnitId;
        this.p = adRequest;
        this.q = loadCallback;
    }
}
