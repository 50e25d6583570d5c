// Stand-in for the Google Mobile Ads SDK: zzeon, a plain class that ll hands out once.
package com.google.android.gms.internal.ads;

public final class zzeon {
}
