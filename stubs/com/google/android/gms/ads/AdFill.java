// Stand-in for the Google Mobile Ads SDK (no SDK counterpart): the only switch that lets a load fill.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * Loads report no fill unless a test has queued an ad of their kind here or switched fill on.
 * Results are posted to the main looper, as the SDK calls back later on the main thread.
 */
public final class AdFill {
    private static final ArrayDeque<Object> queued = new ArrayDeque<>();
    private static boolean on;

    private AdFill() {
    }

    /** Queues an ad (a NativeAd or an InterstitialAd) for the next load of its kind. */
    public static synchronized void queue(Object ad) {
        queued.add(ad);
    }

    /** While on, every load fills (queued ads first, then a blank ad); off also drops the queue. */
    public static synchronized void setFill(boolean fill) {
        on = fill;
        if (!fill) {
            queued.clear();
        }
    }

    /** The next queued ad of the given kind, else {@code blank} while fill is on, else null. */
    public static synchronized <T> T take(Class<T> kind, T blank) {
        for (Iterator<Object> it = queued.iterator(); it.hasNext(); ) {
            Object ad = it.next();
            if (kind.isInstance(ad)) {
                it.remove();
                return kind.cast(ad);
            }
        }
        return on ? blank : null;
    }

    /** Runs a load's result later on the main looper. */
    public static void post(Runnable result) {
        new Handler(Looper.getMainLooper()).post(result);
    }
}
