/*
 * Holds one shared zzeon, created when the class loads and returned by every a() call.
 */
package com.google.android.gms.internal.ads;

final class ll {
    private static final zzeon a = new zzeon();

    static zzeon a() {
        return a;
    }
}
