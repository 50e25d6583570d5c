/*
 * Holds the ad unit ids as static strings, which stay empty until loadResourceIds copies them from
 * string resources through the App instance.
 */
package app.ads;

import app.core.App;

import com.alretec.pedometer.steps.calorie.counter.free.R;

public class AdConfig {

	/**
	 * AdManager copies these values into its final fields when that class initializes, so
	 * loadResourceIds must run before AdManager is first used.
	 */
	public static String appId = "";
	public static String gameInterstitialId = "";
	public static String exitInterstitialId = "";
	public static String nativeAdId = "";
	
    public static boolean enabled = false;
    
    private static long startTimeMillis = System.currentTimeMillis();
    
    /**
     * Reads the ad ids from the app resources.
     */
    public static void loadResourceIds() {
    	
    	appId  = App.getInstance().getResources().getString(R.string.admob_app_id);
    	gameInterstitialId  = App.getInstance().getResources().getString(R.string.interstitial_game);
    	exitInterstitialId  = App.getInstance().getResources().getString(R.string.interstitial_exit);
    	nativeAdId  = App.getInstance().getResources().getString(R.string.native_advanced_inline);
    }

    private static int cachedIndex = -1;
}
