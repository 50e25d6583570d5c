/*
 * Loads and shows Google Mobile Ads content through static state shared by every caller: a
 * native-ad list, two interstitial slots and a preloaded exit-dialog banner. Each load method only
 * starts an asynchronous request, and SDK callbacks later fill the static fields, add views to a
 * container or notify an AdCallback. The display methods read those fields, so a load must finish
 * before the matching show call can succeed, and each interstitial is cleared after one show. The
 * exit dialog ties these together: it attaches the preloaded banner and, on Android 8.0 or later,
 * offers to pin the home-screen widget before the activity finishes.
 */
package app.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.AdCallback;

import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.alretec.pedometer.widget.Widget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class AdManager {
    public AdManager() {
	}

	/**
	 * The unit ids are copied from AdConfig once, when this class initializes, so later changes to
	 * AdConfig are not seen here.
	 */
	private static final String nativeAdUnitId = AdConfig.nativeAdId;
    private static final String gameInterstitialUnitId = AdConfig.gameInterstitialId;
    private static final String exitInterstitialUnitId = AdConfig.exitInterstitialId;
    private static int nativeAdIndex = 0;
    /**
     * Filled by onNativeAdReceived without duplicates and emptied by loadNativeAds and
     * clearNativeAds; getNativeAd reads its first entry.
     */
    private static List<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Kept so the listeners can call isLoading and report only after the whole request has
     * finished.
     */
    private static AdLoader nativeAdLoader;
    /**
     * Each slot holds a loaded interstitial until its display method shows it once and sets the
     * field back to null.
     */
    private static InterstitialAd interstitialAd;
    private static InterstitialAd exitInterstitialAd;
    private static int adRequestCount = 0;
    private static boolean bannerShown = false;
    /**
     * Set only when loadBannerAd300 succeeds; attachBanner300 does nothing while it is null.
     */
    private static RelativeLayout bannerContainer300;
    
    /**
     * Populates the {@link NativeAdView} inside the given view with data from a given
     * {@link NativeAd}.
     *
     * @param view      the layout containing the native ad view
     * @param nativeAd  the object containing the ad's assets
     */
    public static void populateNativeAdView(View view, NativeAd nativeAd) {
    	// The view passed in must contain an ad_view NativeAdView with the headline,
    	// call-to-action, icon and ad_advertiser children looked up below.
    	NativeAdView adView = view.findViewById(R.id.ad_view);
    	// Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        
        // Set the secondary image (Icon) asset.
        NativeAd.Image icon = nativeAd.getIcon();
        // The icon is optional; GONE frees its space instead of leaving an empty slot.
        if (icon == null) {
        	adView.getIconView().setVisibility(View.GONE);
        } else {
        	((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
        	adView.getIconView().setVisibility(View.VISIBLE);
        }
        
        // The single ad_advertiser text view shows one asset, picked in this order: store name,
        // else body text, else advertiser name. The picked asset is registered with the SDK under
        // its own role.
        String storeName = nativeAd.getStore();
        if (storeName == null) {
        	if (nativeAd.getBody() != null) {
    	    	adView.setBodyView(adView.findViewById(R.id.ad_advertiser));
    	    	adView.getBodyView().setVisibility(View.VISIBLE);
    	    	((TextView) adView.getBodyView()).setText(nativeAd.getBody());
    	    	// Roughly one line per 30 characters, capped at two: a 45-character body gives
    	    	// 45/30 = 1, so one line; 75 characters gives 2; 200 characters gives 6, capped to
    	    	// 2.
    	    	int descLines = 1;
    	    	if (nativeAd.getBody().length()/30 > 1) {
    	    		descLines = Math.min(2, nativeAd.getBody().length()/30);
    	    	}
    	    	((TextView) adView.getBodyView()).setLines(Math.min(2, descLines));
	    	} else {
    	    	adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    	    	if (nativeAd.getAdvertiser() == null) {
    	    		// INVISIBLE rather than GONE keeps the view's space, so the layout does not
    	    		// shift.
    	    		adView.getAdvertiserView().setVisibility(View.INVISIBLE);
    	    	} else {
    	            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
    	            adView.getAdvertiserView().setVisibility(View.VISIBLE);
    	    		((TextView) adView.getAdvertiserView()).setLines(1);    	    		
    	    	}	    		
	    	}		         	            
        } else {
        	adView.setStoreView(adView.findViewById(R.id.ad_advertiser));
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setLines(1);
        }	        
        
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }
    
    /**
     * Below Android 8.0 the activity simply finishes. Otherwise, if no Widget instance is placed
     * and the launcher supports pinning, it requests a pin and records widget_configure, which
     * showExitDialog reads; in that branch the activity stays open. If pinning is unsupported,
     * nothing happens. If a widget already exists, the activity finishes.
     */
    public static void addWidget (Activity activity) {
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
    		activity.finish();
    		return;
    	}
		AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(activity);
		int[] mAppWidgetIds = mAppWidgetManager.getAppWidgetIds(new ComponentName(activity, Widget.class));
		if(mAppWidgetIds.length == 0){
			ComponentName widget = new ComponentName(activity, Widget.class );
	    	if(mAppWidgetManager.isRequestPinAppWidgetSupported()) {
				mAppWidgetManager.requestPinAppWidget(widget, null, null);
				activity.getSharedPreferences("pedometer_widget", Context.MODE_PRIVATE).edit()
						.putBoolean("widget_configure", true).apply();
			}
		} else {
			activity.finish();
		}
    }
    
    /**
     * A View can have only one parent, so the cached banner is first removed from the container
     * that held it in an earlier dialog. The target's old children are cleared, and its height is
     * switched to wrap the banner.
     */
    private static void attachBanner300(ViewGroup viewGroup) {
    	if (viewGroup != null && bannerContainer300 != null) {
    		viewGroup.removeAllViews();
    		if ( bannerContainer300.getParent() != null) {
    			((ViewGroup)bannerContainer300.getParent()).removeAllViews();
    		}
    		viewGroup.addView(bannerContainer300);
    		viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    		viewGroup.requestLayout();    		    		
    	}
    }
    
    /**
     * Builds a non-cancelable yes/no exit dialog whose content depends on the widget state.
     */
    public static void showExitDialog (Activity activity) {
    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.CustomDialogTheme);
    	View view = activity.getLayoutInflater().inflate(R.layout.custom_exit_screen, null);
    	alertDialog.setTitle(activity.getResources().getString(R.string.app_name));
    	// This flag is read before this method sets it to true, so the positive-button lambda acts
    	// on the value from before this dialog.
    	boolean widget = activity.getSharedPreferences("pedometer_widget", Context.MODE_PRIVATE)
    			.getBoolean("widget_configure", false);
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(activity);
			int[] mAppWidgetIds = mAppWidgetManager.getAppWidgetIds(new ComponentName(activity, Widget.class));
		
		// With no widget placed and no earlier offer, the dialog carries only the widget prompt
		// and no banner; every other case shows the close message with the cached banner in the
		// custom view.
		if (mAppWidgetIds.length == 0 && !widget) {
			alertDialog.setMessage(R.string.add_widget_home_new);
		} else {
			alertDialog.setMessage(R.string.close_app);
			LinearLayout bannerContainer = view.findViewById(R.id.banner_300);
			attachBanner300(bannerContainer);
			alertDialog.setView(view);    		
		}
    	} else {
    		alertDialog.setMessage(R.string.close_app);
    		LinearLayout bannerContainer = view.findViewById(R.id.banner_300);
			attachBanner300(bannerContainer);
			alertDialog.setView(view);    		
    	}
    	
    	alertDialog.setCancelable(false)
		.setPositiveButton(R.string.yes, (dialog,which) -> onExitConfirm(widget, activity,dialog,which))
		.setNegativeButton(R.string.no, (dialog,which) -> onExitCancel(view,dialog,which));
    	AlertDialog alert = alertDialog.create();
		alert.show();
		// Written after the dialog is shown, so any later dialog reads true and skips the widget
		// prompt, whichever button was pressed.
		activity.getSharedPreferences("pedometer_widget", Context.MODE_PRIVATE).edit()
				.putBoolean("widget_configure", true).apply();
    }
    
    public static boolean displayExitInterstitialAd (Activity activity) {
    	// Returns false if no exit interstitial has finished loading, or if it was already shown.
    	// The field is cleared after showing, so loadExitInterstitial must run again before the
    	// next show.
    	if (exitInterstitialAd != null && activity != null) {
        	exitInterstitialAd.show(activity);
        	Log.d("GOOGLEADS", "displayExitInterstitialAd:"+true);
        	exitInterstitialAd = null;
        	return true;
        }
    	Log.d("GOOGLEADS", "displayExitInterstitialAd:"+false);
    	return false;
    }
    
    public static boolean displayGoogleInterstitialAd (Activity activity) {
    	// Same one-shot rule for the game interstitial: it returns true only when a loaded ad was
    	// shown.
    	if (interstitialAd != null && activity != null) {
        	interstitialAd.show(activity);
        	Log.d("GOOGLEADS", "displayGoogleInterstitialAd:"+true);
        	interstitialAd = null;
        	return true;
        }
    	Log.d("GOOGLEADS", "displayGoogleInterstitialAd:"+false);
    	return false;
    }            

    
    public static NativeAd getNativeAd() {
        // Returns the first stored ad without removing it, so repeated calls give the same ad
        // until the list is cleared; null when nothing has loaded.
        if (nativeAds.size() > 0) {	
        	return nativeAds.get(0);
        }
        return null;
    }
    
    private static void onExitConfirm(boolean widget, Activity activity,
			DialogInterface dialog, int which) {
		// On the first dialog the flag is false, so this routes to addWidget, which may leave the
		// activity open while a pin request is pending; later dialogs finish the activity.
		if (!widget) {
			addWidget(activity);
		} else {			
			activity.finish();
		}
	}

	private static void onExitCancel(View view,
			DialogInterface dialog, int which) {
		// Clearing the banner slot detaches the cached banner so the next dialog can attach it
		// again; the dialog is then dismissed.
		LinearLayout linearLayout = view.findViewById(R.id.banner_300);
		linearLayout.removeAllViews();
		dialog.cancel();
	}

    /// Stores a loaded native ad and notifies the callback once the loader has finished.
    private static void onNativeAdReceived(AdCallback callback, NativeAd nativeAd) {
    	
    	// The same ad object is stored only once.
    	if (!nativeAds.contains(nativeAd)) {
    		nativeAds.add(nativeAd);
    	}       

        // The listener runs once per received ad; the callback fires only when isLoading is false,
        // after the last ad of the request has arrived.
        if (nativeAdLoader != null) {
            if (!nativeAdLoader.isLoading() && callback != null){
            	callback.onNativeAdsLoaded();
            }
        }
    }
    
    /**
     * Replaces the container's contents with the inflated banner only once an ad loads, so on
     * failure the container keeps what it had. With googleBanner true, a failure falls back to
     * loadUnifiedNativeAd, whose own failure calls back here with googleBanner false; the chain is
     * at most banner, native, banner and cannot loop.
     */
    public static void loadBannerAd(final ViewGroup container, final boolean googleBanner, final Activity activity) {
    	
    	LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return; //no layout inflater, can't create the ad.
        }
        final RelativeLayout ad = (RelativeLayout) inflater.inflate( R.layout.banner_ad_view, null);
        final AdView adView = ad.findViewById(R.id.adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            	Log.i("GOOGLEADS", "failed");
                super.onAdFailedToLoad(loadAdError);
                if (googleBanner) {
                	loadUnifiedNativeAd(activity, container);
                }
            }
            
            @Override
            public void onAdLoaded() {
                Log.i("GOOGLEADS", "ad loaded");
                super.onAdLoaded();
                container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT; 
                container.removeAllViews ();                
                container.addView(ad);
                container.requestLayout();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    
    /**
     * Preloads the exit-dialog banner without showing it; on success the inflated layout is cached
     * for attachBanner300. The medium-rectangle size is applied only when the layout left the size
     * unset.
     */
    public static void loadBannerAd300(final Activity activity) {    	
    	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return; //no layout inflater, can't create the ad.
        }
        final RelativeLayout ad = (RelativeLayout) inflater.inflate( R.layout.banner_ad_view_300, null);
        final AdView adView = ad.findViewById(R.id.adView);
        if (adView.getAdSize() == null) {
        	adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }
        if (adView.getAdUnitId() == null) {
        	adView.setAdUnitId("");
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            	Log.i("GOOGLEADS", "failed:"+loadAdError.c());
                super.onAdFailedToLoad(loadAdError);
            }
            
            @Override
            public void onAdLoaded() {
                Log.i("GOOGLEADS", "loadBannerAd300 ad loaded");
                super.onAdLoaded();
                bannerContainer300 = ad;
            }
        });
        
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    
    /**
     * InterstitialAd.load is asynchronous: the callback later stores the ad in exitInterstitialAd
     * or clears it on failure. The value returned is whatever the field held when the request was
     * sent.
     */
    private static InterstitialAd loadExitInterstitialAd(Context activity, String adUnit) {
        AdRequest interstitialAdReq = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnit, interstitialAdReq, new InterstitialAdLoadCallback() {
        	
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("GOOGLEADS", loadAdError.c());
                exitInterstitialAd = null;
            }
            
            @Override
            public void onAdLoaded(InterstitialAd interstitial) {
            	exitInterstitialAd = interstitial;
                Log.d("GOOGLEADS","loadInterstitialAd onAdLoaded");
            }
        });
        return exitInterstitialAd;
    }
    
    /**
     * Same asynchronous pattern as loadExitInterstitialAd, for the game slot.
     */
    private static InterstitialAd loadInterstitialAd(Context activity, String adUnit) {
        AdRequest interstitialAdReq = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnit, interstitialAdReq, new InterstitialAdLoadCallback() {
        	
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("GOOGLEADS", loadAdError.c());
                interstitialAd = null;
            }
            
            @Override
            public void onAdLoaded(InterstitialAd interstitial) {
            	interstitialAd = interstitial;
                Log.d("GOOGLEADS","loadInterstitialAd onAdLoaded");
            }
        });
        return interstitialAd;
    }
    
	/**
	 * Empties the stored list, then requests one native ad from the high_native unit; received ads
	 * go through onNativeAdReceived. onNativeAdsFailed is reported only after the loader stops
	 * loading. Each call replaces nativeAdLoader, so the listeners check the latest loader.
	 */
	public static void loadNativeAds(final Context activity, final AdCallback callback) {
		nativeAds.clear();
		AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.high_native));
        nativeAdLoader = builder.forNativeAd((NativeAd nativeAd) -> onNativeAdReceived(callback,nativeAd))
            .withAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError){
                    Log.e("GOOGLEADS", "The previous native ad failed to load. Attempting to"
                            + " load another.");
                    if (nativeAdLoader != null) {
                        if (!nativeAdLoader.isLoading() && callback != null) {
                        	callback.onNativeAdsFailed();                        
                        }
                    }
                }
            }).build();

    nativeAdLoader.loadAds(
            new AdRequest.Builder().build(),
            1);
	}
    
	/**
	 * Each loaded ad is inflated into its own ad_unified view and appended without clearing the
	 * container, so a second call adds a second ad. A failure falls back to a plain banner that
	 * does not retry.
	 */
	public static void loadUnifiedNativeAd(final Activity activity, final ViewGroup container) {    	   
	       AdLoader.Builder builder = new AdLoader.Builder(activity, nativeAdUnitId);
	       builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

	           @Override
	           public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
	               if (container != null) {
	                   LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                   View adContainer = inflater.inflate( R.layout.ad_unified, null);
	                   populateNativeAdView(adContainer, unifiedNativeAd);	                   
	                   container.addView(adContainer);
	               }
	           }
	       });
	       builder.withAdListener(new AdListener() {
	           @Override
	           public void onAdFailedToLoad(LoadAdError loadAdError) {
	               Log.e("GOOGLEADS", "The previous native ad failed to load. Attempting to load another.");
	               AdManager.loadBannerAd(container, false, activity);
	           }
	       });
	       AdLoader adLoader = builder.build();	       
	       adLoader.loadAd(new AdRequest.Builder().build());
    }
	
	public static void clearNativeAds() {
		nativeAds.clear();
	}

	public static void loadExitInterstitial(final Activity activity) {
		// The assignment stores the field's value from when the request was sent; the newly loaded
		// ad reaches exitInterstitialAd through the load callback.
		exitInterstitialAd = loadExitInterstitialAd(activity, exitInterstitialUnitId);
	}

	public static void loadInterstitial(final Activity activity) {
		// As with the exit slot, the loaded game interstitial arrives later through the load
		// callback.
		interstitialAd = loadInterstitialAd(activity, gameInterstitialUnitId);
	}
}
