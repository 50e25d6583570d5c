// Stand-in for the Google Mobile Ads SDK: zzguj, which holds the empty buffer.
package com.google.android.gms.internal.ads;

import java.nio.ByteBuffer;

public final class zzguj {
    public static final ByteBuffer e = ByteBuffer.allocate(0);
}
