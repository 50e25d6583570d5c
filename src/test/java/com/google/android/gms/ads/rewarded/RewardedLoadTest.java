/*
 * Drives three load tasks, two zzc and one zzb, that share one failure callback and the report
 * list zzbty.c keeps for the context, then drains the main looper. It expects one failure at the
 * callback and two reports, each carrying an IllegalStateException and tagged RewardedAd.load or
 * RewardedAd.loadAdManager, in the order the tasks ran.
 */
package com.google.android.gms.ads.rewarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.internal.ads.zzbty;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardedLoadTest {
    @Test
    public void loadsReachTheLoaderAndReportItsErrorsUnderTheirTags() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> failures = new ArrayList<>();
        RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Collects whatever c() returns for each failure; only the number of failures is
                // checked below.
                failures.add(error.c());
            }
        };
        List<String> reports = zzbty.c(context).reports;
        // Cleared first, so the count below holds only reports from these three runs.
        reports.clear();
        AdRequest request = new AdRequest.Builder().build();
        new zzc(context, "unit", request, callback).run();
        new zzc(context, "", request, callback).run();
        zzb manager = new zzb();
        manager.n = context;
        manager.o = "";
        manager.p = new AdManagerAdRequest();
        manager.q = callback;
        manager.run();
        // Runs whatever the tasks posted to the main thread, so callbacks queued there are counted
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, failures.size());
        assertEquals(2, reports.size());
        assertTrue(reports.get(0).startsWith("RewardedAd.load: java.lang.IllegalStateException"));
        assertTrue(reports.get(1).startsWith("RewardedAd.loadAdManager: java.lang.IllegalStateException"));
    }
}
