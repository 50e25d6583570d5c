// Stand-in for the Google Mobile Ads SDK: zzc, booleans in a Parcel as the advertising-id service writes them.
package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

public final class zzc {
    private zzc() {
    }

    public static void a(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean b(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
