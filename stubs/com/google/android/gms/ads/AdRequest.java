// Stand-in for the Google Mobile Ads SDK: AdRequest, what a load asks for (nothing to set here).
package com.google.android.gms.ads;

public class AdRequest {
    protected AdRequest() {
    }

    /** The request as the loaders take it. */
    public AdRequest e() {
        return this;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
