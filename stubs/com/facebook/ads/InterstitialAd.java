// Stand-in for Facebook Audience Network (com.facebook.ads), which these machines can't reach.
package com.facebook.ads;

import android.content.Context;

/**
 * The context is ignored here, while Audience Network uses it to show the ad.
 */
public class InterstitialAd extends PlayableAd {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    void play() {
        InterstitialAdListener interstitialListener = (InterstitialAdListener) listener;
        // This stub dismisses the ad at once; the real interstitial stays up until the user closes
        // it.
        interstitialListener.onInterstitialDisplayed(this);
        interstitialListener.onLoggingImpression(this);
        interstitialListener.onInterstitialDismissed(this);
    }
}
