/*
 * Robolectric tests of the ad and preference helpers, driven through AdFill: a queued ad is served
 * to the next load that asks for that kind, setFill(true) makes banners and interstitials fill,
 * and with neither a load fails. Each test builds MainActivity, shows a fragment or presses back,
 * and idles the main looper so posted load callbacks run before views, dialogs or AdManager state
 * are checked.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callback.AdCallback;
import app.callback.JournalFragment;
import app.callback.StatisticsFragment;

import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.alretec.pedometer.ui.MainActivity;
import com.google.android.gms.ads.AdFill;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Fill and the native ad cache are static and outlive a test, so both are reset here or the
     * next test would start filled.
     */
    @After
    public void noFill() {
        AdFill.setFill(false);
        AdManager.clearNativeAds();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the banner_ad container once the fragment is shown and the looper has run its posted
     * work.
     */
    private static ViewGroup banner(MainActivity main, android.app.Fragment fragment) {
        main.showFragment(fragment);
        idle();
        idle();
        return main.findViewById(R.id.banner_ad);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void journalBannerFallsBackToANativeAdAndFillsWhenServed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing queued and no fill, the banner container stays empty.
        assertEquals(0, banner(main, new JournalFragment()).getChildCount());

        // A queued native ad is used as the fallback and inflated as the single child, carrying
        // its headline.
        AdFill.queue(new NativeAd("Walk more", null, "Install", "Shoes Inc", null, null));
        ViewGroup container = banner(main, new JournalFragment());
        assertEquals(1, container.getChildCount());
        assertEquals("Walk more", text(container, R.id.ad_headline));

        // With fill on, the banner itself loads, still as a single child.
        AdFill.setFill(true);
        container = banner(main, new JournalFragment());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0).findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void statisticsNativeAdShowsItsAssetsByTheLayoutRules() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdFill.queue(new NativeAd("Run", null, "Open", "Track Co", null, null));
        ViewGroup container = banner(main, new StatisticsFragment());
        assertEquals("Run", text(container, R.id.ad_headline));
        assertEquals("Open", text(container, R.id.ad_call_to_action));
        assertEquals("Track Co", text(container, R.id.ad_advertiser));
        // The ad has no icon, so the icon view is GONE rather than left blank.
        assertEquals(View.GONE, container.findViewById(R.id.ad_icon).getVisibility());

        View ad = main.getLayoutInflater().inflate(R.layout.ad_unified, null);
        // A 60-character body, long enough to show the two-line limit.
        String body = "step ".repeat(12);
        // The advertiser field prefers the store, then the body clipped to two lines, then the
        // advertiser name as in the first ad, and turns INVISIBLE, keeping its space, when none is
        // set.
        AdManager.populateNativeAdView(ad, new NativeAd("h", body, "c", "adv", "Store", null));
        assertEquals("Store", text(ad, R.id.ad_advertiser));
        AdManager.populateNativeAdView(ad, new NativeAd("h", body, "c", "adv", null, null));
        assertEquals(body, text(ad, R.id.ad_advertiser));
        assertEquals(2, ((TextView) ad.findViewById(R.id.ad_advertiser)).getMaxLines());
        AdManager.populateNativeAdView(ad, new NativeAd("h", null, "c", null, null, null));
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_advertiser).getVisibility());
    }

    @Test
    public void interstitialsShowOnceThenReportFalse() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdManager.loadInterstitial(main);
        idle();
        // With nothing loaded, display reports false.
        assertFalse(AdManager.displayGoogleInterstitialAd(main));
        // Two queued ads serve the normal load and the exit load, one each.
        AdFill.queue(new InterstitialAd());
        AdFill.queue(new InterstitialAd());
        AdManager.loadInterstitial(main);
        AdManager.loadExitInterstitial(main);
        idle();
        assertTrue(AdManager.displayGoogleInterstitialAd(main));
        // A shown interstitial is used up; a second call finds none until another load.
        assertFalse(AdManager.displayGoogleInterstitialAd(main));
        assertTrue(AdManager.displayExitInterstitialAd(main));
        assertFalse(AdManager.displayExitInterstitialAd(main));
    }

    @Test
    public void nativeAdsListCallsBackAndCanBeCleared() {
        final List<String> calls = new ArrayList<>();
        AdCallback callback = new AdCallback() {
            public void onNativeAdsLoaded() {
                calls.add("loaded");
            }
            public void onNativeAdsFailed() {
                calls.add("failed");
            }
        };
        // Nothing is queued, so this load reports failed; the next one, with an ad queued, reports
        // loaded.
        AdManager.loadNativeAds(app, callback);
        idle();
        NativeAd ad = new NativeAd("h", null, "c", null, null, null);
        AdFill.queue(ad);
        AdManager.loadNativeAds(app, callback);
        idle();
        assertEquals(List.of("failed", "loaded"), calls);
        // The cached ad is the very instance that was queued.
        assertSame(ad, AdManager.getNativeAd());
        AdManager.clearNativeAds();
        assertNull(AdManager.getNativeAd());
    }

    @Test
    public void exitDialogOffersTheWidgetOnceThenAsksToClose() {
        // Fill is turned on before the activity starts so the close dialog's 300 banner can load.
        AdFill.setFill(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.onBackPressed();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.add_widget_home_new), shadowOf(offer).getMessage().toString());
        // Declining the widget offer keeps the activity open, and the next back press asks to
        // close instead.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        AlertDialog close = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.close_app), shadowOf(close).getMessage().toString());
        ViewGroup banner300 = close.findViewById(R.id.banner_300);
        assertTrue(banner300.getChildAt(0).findViewById(R.id.adView) instanceof AdView);
        // Confirming close finishes the activity.
        close.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void preferenceHelperRejectsInvalidArguments() {
        // A null context or a blank file name gives false, while a missing key falls back to true.
        assertFalse(PreferenceHelper.getBoolean(null, "ggp", "activitytracker"));
        assertFalse(PreferenceHelper.getBoolean(app, " ", "activitytracker"));
        assertTrue(PreferenceHelper.getBoolean(app, "ggp", "missing"));
        // An empty key and a null file name are ignored, so the ggp file stays empty.
        PreferenceHelper.putInt(app, "ggp", "", 5);
        PreferenceHelper.putBoolean(app, null, "flag", false);
        assertTrue(app.getSharedPreferences("ggp", 0).getAll().isEmpty());
        PreferenceHelper.putInt(app, "ggp", "count", 5);
        assertEquals(5, PreferenceHelper.getInt(app, "ggp", "count"));
        // A whitespace-only key reads as 0.
        assertEquals(0, PreferenceHelper.getInt(app, "ggp", "\t"));
    }
}
