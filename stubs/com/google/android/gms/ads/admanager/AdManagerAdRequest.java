// Stand-in for the Google Mobile Ads SDK: AdManagerAdRequest, an ad request for Ad Manager units.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
}
