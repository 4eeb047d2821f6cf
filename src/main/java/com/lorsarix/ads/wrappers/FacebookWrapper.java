/*
 * Adapts one Audience Network interstitial or rewarded video ad to BaseWrapper and relays its SDK
 * callbacks to AdsPlugin. The constructor picks the ad class from the type, registers itself as
 * listener and starts loading at once. After each close it reloads, so another ad can be ready for
 * the next show.
 */
package com.lorsarix.ads.wrappers;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.FullScreenAd;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.lorsarix.ads.plugin.AdsPlugin;

public class FacebookWrapper implements BaseWrapper, InterstitialAdListener, RewardedVideoAdListener
{
    private final AdsPlugin adsPlugin;
    private final AdsPlugin.AdType adType;
    /**
     * Concrete class depends on adType: InterstitialAd for interstitial, RewardedVideoAd
     * otherwise; the casts below rely on that.
     */
    private final FullScreenAd ad;

    public FacebookWrapper(AdsPlugin adsPlugin, AdsPlugin.AdType adType, String id)
    {
        this.adsPlugin = adsPlugin;
        this.adType = adType;

        AudienceNetworkAds.initialize(adsPlugin.getActivity());
        if(this.adType == AdsPlugin.AdType.interstitial){
            ad = new InterstitialAd(adsPlugin.getActivity(), id);
            ((InterstitialAd)this.ad).setAdListener(this);
        }else{
            ad = new RewardedVideoAd(adsPlugin.getActivity(), id);
            ((RewardedVideoAd)this.ad).setAdListener(this);
        }
        load();
    }

    @Override
    public AdsPlugin.AdType getType() {
        return adType;
    }

    @Override
    public AdsPlugin.AdNetwork getNetwork() {
        return AdsPlugin.AdNetwork.facebook;
    }

    @Override
    public void load() { ad.loadAd(); }

    @Override
    public void show()
    {
        // If no ad is loaded, nothing happens and AdsPlugin is not told.
        if (isLoaded())
        {
            ad.show();
        }
    }

    @Override
    public boolean isLoaded()
    {
        if(adType == AdsPlugin.AdType.interstitial){
            return ((InterstitialAd)ad).isAdLoaded();
        }else{
            return ((RewardedVideoAd)ad).isAdLoaded();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) { }

    @Override
    public void onInterstitialDismissed(Ad ad)
    {
        // Reports the close, then reloads for the next show.
        adsPlugin.onClosed(this);
        load();
    }

    @Override
    public void onError(Ad ad, AdError adError)
    {
        adsPlugin.onError(this);
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        adsPlugin.onLoaded(this);
    }

    @Override
    public void onAdClicked(Ad ad) { }

    /**
     * The impression, not the display callback, counts as the ad starting.
     */
    @Override
    public void onLoggingImpression(Ad ad)
    {
        adsPlugin.onStarted(this);
    }

    @Override
    public void onRewardedVideoClosed() {
        // Same close-then-reload sequence as the interstitial dismiss.
        adsPlugin.onClosed(this);
        load();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // The reward fires on video completion, separately from the close.
        adsPlugin.onReward(this);
    }

}
