package app.callback;

/**
 * Told by AdManager.loadNativeAds when its native ad request has finished.
 */
public interface AdCallback {
    void onNativeAdsLoaded();

    void onNativeAdsFailed();
}
