// Stand-in for the Google Mobile Ads SDK: zzbty, the SDK's error reporter, which keeps what it is told.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class zzbty {
    private static final zzbty reporter = new zzbty();

    /** Each report as "tag: throwable", oldest first. */
    public final List<String> reports = new ArrayList<>();

    public static zzbty c(Context context) {
        return reporter;
    }

    public synchronized void a(Throwable error, String tag) {
        reports.add(tag + ": " + error);
    }
}
