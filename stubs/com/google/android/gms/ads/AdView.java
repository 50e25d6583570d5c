// Stand-in for the Google Mobile Ads SDK: AdView, a banner that shows nothing itself.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener = new AdListener() {
    };
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports a loaded banner when filled, else no fill. */
    public void loadAd(AdRequest request) {
        // Unlike the SDK, which throws IllegalStateException without an ad size and unit ID, this
        // stub never checks them.
        AdListener target = listener;
        if (AdFill.take(AdView.class, this) != null) {
            AdFill.post(target::onAdLoaded);
        } else {
            AdFill.post(() -> target.onAdFailedToLoad(new LoadAdError("No fill.")));
        }
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
