// Stand-in for the Google Mobile Ads SDK: AdLoader, which loads native ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    /**
     * Hands out up to {@code count} filled ads one by one, still loading until the last; with none,
     * reports no fill.
     */
    public void loadAds(AdRequest request, int count) {
        // Fill comes only from AdFill, never from a server.
        List<NativeAd> ads = new ArrayList<>();
        NativeAd ad;
        while (ads.size() < count && (ad = AdFill.take(NativeAd.class, new NativeAd(null, null, null, null, null, null))) != null) {
            ads.add(ad);
        }
        loading = true;
        AdFill.post(() -> {
            for (int i = 0; i < ads.size(); i++) {
                loading = i < ads.size() - 1;
                nativeListener.onNativeAdLoaded(ads.get(i));
            }
            if (ads.isEmpty()) {
                loading = false;
                adListener.onAdFailedToLoad(new LoadAdError("No fill."));
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener = new AdListener() {
        };

        /**
         * The context and ad unit id are ignored, while the SDK uses them to request ads.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
