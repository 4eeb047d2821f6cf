/*
 * Wraps AppLovin MAX interstitial and rewarded ads and reports their events to native code through
 * the static native methods. The constructor stores the activity and ad unit ids in static fields
 * and starts SDK initialization. Both ads are created and loaded only when that initialization
 * completes, so the static availability checks return false and the show methods do nothing until
 * then. When an ad is hidden or fails to display, the matching ad is loaded again, and a failed
 * load is retried after two seconds.
 */
package com.lorsarix.appodeal;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;

import java.util.concurrent.TimeUnit;

public class AdsPlugin implements MaxAdListener, MaxRewardedAdListener{
	private static Activity app;
	private static MaxInterstitialAd interstitialAd;
	private static MaxRewardedAd rewardedAd;
	private static String interstitialAdUnit = null;
	private static String rewardedAdUnit = null;
	/**
	 * Set to false when a rewarded video starts and to true when the user is rewarded; onAdHidden
	 * reads it to tell the native side whether the video ended without a reward.
	 */
	private static boolean videoRewarded = false;

	public AdsPlugin(Activity app, String interstitialAdUnit, String rewardedAdUnit) {
		this.app = app;
		this.interstitialAdUnit = interstitialAdUnit;
		this.rewardedAdUnit = rewardedAdUnit;		
		AdSettings.addTestDevice("c9773a58-e684-4510-b6fa-38b9935a35a2");
		AppLovinSdk.getInstance(app).setMediationProvider("max");				
		// The ad objects are created only inside this callback, so interstitialAd and rewardedAd
		// stay null until initialization finishes.
		AppLovinSdk.initializeSdk(app, new AppLovinSdk.SdkInitializationListener() {
			@Override
			public void onSdkInitialized(final AppLovinSdkConfiguration configuration){
				createInterstitialAd();
				createRewardedAd();		
			}
		});				
	}	
	
	public static boolean isVideoAvailabled() {
    	return rewardedAd != null && rewardedAd.isReady();
	}
 
	public static boolean isInterstitialAvailabled() {
    	return interstitialAd != null && interstitialAd.isReady();
	}  

	public static void playAd() {
		// The show call is posted to the UI thread, and readiness is checked again inside the
		// runnable because it can change between posting and running.
		app.runOnUiThread(new Runnable() {
	        	@Override
	        	public void run() {
				if (rewardedAd != null && rewardedAd.isReady()) {
					rewardedAd.showAd();				
				}
			}
		});		
	}
 
	public static void showInterstitial() {
		app.runOnUiThread(new Runnable() {
	        	@Override
	        	public void run() {
				if (interstitialAd != null && interstitialAd.isReady()) {
					interstitialAd.showAd();
				}
			}
		});
	}
	
	void createInterstitialAd()
	{
		// Each call builds a new interstitial object and replaces the static reference, and this
		// instance becomes its listener.
		interstitialAd = new MaxInterstitialAd( interstitialAdUnit, app );
		interstitialAd.setListener( this );
		interstitialAd.loadAd();
	}
 
	void createRewardedAd()
	{
		rewardedAd = MaxRewardedAd.getInstance( rewardedAdUnit, app );
		rewardedAd.setListener( this );
		rewardedAd.loadAd();
	}

	// MAX Ad Listener
	@Override
	public void onAdLoaded(final MaxAd ad) {
		// The load result is routed to the native callback for the ad's format; a loaded ad of any
		// other format reports nothing.
		if (ad.getFormat().equals(MaxAdFormat.REWARDED)) {
			nativeOnRewardedVideoLoaded(true);
		}
		if (ad.getFormat() == MaxAdFormat.INTERSTITIAL) {
			nativeOnInterstitialLoaded(true);
		}
      }
 
	@Override
	public void onAdLoadFailed(final String adUnitId, final int errorCode) {		
		// Failures are routed by ad unit id: any id other than the rewarded unit is reported as an
		// interstitial failure.
		if (adUnitId.equals(rewardedAdUnit)) {
			nativeOnRewardedVideoLoaded(false);
		} else {
			nativeOnInterstitialLoaded(false);
		}
		// Ad (interstitial or rewarded) failed to load      
		final long delayMillis = TimeUnit.SECONDS.toMillis(2);
        // The retry waits 2000 ms. It tests the interstitial id, while the report above tests the
        // rewarded id, so an id matching neither reports an interstitial failure but retries the
        // rewarded ad.
        if (adUnitId.equals(interstitialAdUnit)) {
        	// A no-argument Handler posts to the looper of the thread running this callback.
        	new Handler().postDelayed(new Runnable() {
            	@Override
            	public void run() {
                	interstitialAd.loadAd();
            	}
        	}, delayMillis);
        } else {
        	new Handler().postDelayed(new Runnable() {
            	@Override
            	public void run() {
                	rewardedAd.loadAd();
            	}
        	}, delayMillis);
        }
   }
   
	@Override
	public void onAdDisplayed(final MaxAd ad) {
        if (ad.getFormat() == MaxAdFormat.INTERSTITIAL) {
			nativeStartInterstital();
		}
	}

	@Override
	public void onAdHidden(final MaxAd ad) {
        if (ad.getFormat() == MaxAdFormat.INTERSTITIAL)
        {
			interstitialAd.loadAd();	
        }
        else // Rewarded ad
        {			
        	// If onUserRewarded did not run since this video started, native code gets
        	// finished(false); when a reward was granted, finished(true) was already sent from
        	// onUserRewarded.
        	if (!videoRewarded) {
        		nativeFinishedVideo(false);
        	}
        	rewardedAd.loadAd();
        }
	}
 
	@Override
	public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
		// Ad failed to display; load the next one
		if (ad.getFormat() == MaxAdFormat.REWARDED) {
			// This is the failure counterpart of the nativeStartVideo(true) sent from
			// onRewardedVideoStarted.
			nativeStartVideo(false);	
		}			
		if (ad.getFormat() == MaxAdFormat.INTERSTITIAL) {
			// Any format other than interstitial reloads the rewarded ad.
			interstitialAd.loadAd();
		} else {						
			rewardedAd.loadAd();
		}
	}
  	
	@Override
	public void onAdClicked(final MaxAd ad) {
	}
 
	// MAX Reward Ad Listener
	@Override
	public void onRewardedVideoStarted(final MaxAd ad) {
		// The reward flag is cleared at the start of each video so that a reward from an earlier
		// showing does not affect the onAdHidden check.
		videoRewarded = false;
		nativeStartVideo(true);
	}
 
	@Override
	public void onRewardedVideoCompleted(final MaxAd ad) {
	}
 
	@Override
	public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
		videoRewarded = true;
		nativeFinishedVideo(true);
	}
	
	// Interstitial and Rewarded Video events    
	
	public static native void nativeOnInterstitialLoaded(boolean b);
	public static native void nativeStartInterstital();	
	public static native void nativeOnRewardedVideoLoaded(boolean b);
	public static native void nativeStartVideo(boolean b);
	public static native void nativeFinishedVideo(boolean b);	
}
