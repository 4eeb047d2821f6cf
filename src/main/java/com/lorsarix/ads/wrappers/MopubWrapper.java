/*
 * Adapts MoPub interstitials and rewarded videos to BaseWrapper, keeping its own loaded flag from
 * SDK callbacks. SDK setup is tied to the interstitial wrapper: building it initializes the SDK,
 * and once that finishes it loads the interstitial and any rewarded unit already registered. Ad
 * unit ids and the init flag are static, so all instances share them and the last wrapper built
 * for a type sets its id. Load and show calls are posted to the activity's UI thread.
 */
package com.lorsarix.ads.wrappers;

import androidx.annotation.NonNull;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.lorsarix.ads.plugin.AdsPlugin;

import java.util.Set;

public class MopubWrapper implements BaseWrapper, MoPubInterstitial.InterstitialAdListener, MoPubRewardedVideoListener
{

    /**
     * Set true in the init callback; lets a rewarded wrapper built afterwards load straight away.
     */
    private static boolean SdkInitialized;
    private static String interstitialId;
    /**
     * Shared with the init callback, which loads this unit if it is set when init finishes.
     */
    private static String rewardedId;

    private MoPubInterstitial mInterstitial;
    /**
     * Cached readiness: true only after a load-success callback, reset at each load and on
     * failure.
     */
    private boolean loaded = false;
    private final AdsPlugin adsPlugin;
    private final AdsPlugin.AdType adType;


    /**
     * adUnitId is the unit id for whichever ad type is given.
     */
    public MopubWrapper(AdsPlugin adsPlugin, AdsPlugin.AdType adType, String adUnitId)
    {
        this.adsPlugin = adsPlugin;
        this.adType = adType;
        if(this.adType == AdsPlugin.AdType.interstitial)
        {
            interstitialId = adUnitId;
            mInterstitial = new MoPubInterstitial(this.adsPlugin.getActivity(), interstitialId);
            mInterstitial.setInterstitialAdListener(this);
        }
        else
        {
            rewardedId = adUnitId;
            // Rewarded events come through the class-wide MoPubRewardedVideos listener, not a
            // per-ad object.
            MoPubRewardedVideos.setRewardedVideoListener(this);
        }

        // Construction order matters: a rewarded wrapper built before the interstitial one waits
        // for the interstitial's init callback to load, and without an interstitial wrapper the
        // SDK is not initialized here.
        if(adType == AdsPlugin.AdType.interstitial)
        {
            // The interstitial unit id is also the id passed to the SDK configuration.
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(adUnitId).build();
            MoPub.initializeSdk(adsPlugin.getActivity(), sdkConfiguration, new SdkInitializationListener()
            {
                @Override
                public void onInitializationFinished()
                {
                    SdkInitialized = true;
                    mInterstitial.load();
                    if (rewardedId != null && !rewardedId.isEmpty())
                    {
                        MoPubRewardedVideos.loadRewardedVideo(rewardedId);
                    }
                }
            });
        }
        else if (SdkInitialized)
        {
            MoPubRewardedVideos.loadRewardedVideo(rewardedId);
        }
    }

    @Override
    public AdsPlugin.AdType getType() {
        return adType;
    }

    @Override
    public AdsPlugin.AdNetwork getNetwork() {
        return AdsPlugin.AdNetwork.mopub;
    }

    @Override
    public void load()
    {
        // Cleared at once on the calling thread so isLoaded is false while the posted load is
        // pending, and again when that load runs.
        loaded = false;
        adsPlugin.getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                loaded = false;
                if(adType == AdsPlugin.AdType.interstitial)
                {
                    mInterstitial.load();
                }
                else
                {
                    MoPubRewardedVideos.loadRewardedVideo(rewardedId);
                }
            }
        });
    }

    @Override
    public void show()
    {
        adsPlugin.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(adType == AdsPlugin.AdType.interstitial)
                {
                    // If the ad is not ready, show starts a load instead; the caller gets no
                    // signal, and the load result arrives later through the callbacks.
                    if(mInterstitial.isReady()){
                        mInterstitial.show();
                    }else{
                        mInterstitial.load();
                    }
                }
                else
                {
                    if (MoPubRewardedVideos.hasRewardedVideo(rewardedId))
                    {
                        MoPubRewardedVideos.showRewardedVideo(rewardedId);
                    }
                    else
                    {
                        MoPubRewardedVideos.loadRewardedVideo(rewardedId);
                    }
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial)
    {
        // Both load-success callbacks set the flag before notifying, so AdsPlugin sees isLoaded
        // true inside onLoaded.
        loaded = true;
        adsPlugin.onLoaded(this);
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
    {
        loaded = false;
        adsPlugin.onError(this);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial)
    {
        adsPlugin.onStarted(this);
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) { }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial)
    {
        adsPlugin.onClosed(this);
        // Reloads after close so the next show can have an ad.
        load();
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId)
    {
        loaded = true;
        adsPlugin.onLoaded(this);
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode)
    {
        loaded = false;
        adsPlugin.onError(this);
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId)
    {
        adsPlugin.onStarted(this);
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode)
    {
        adsPlugin.onError(this);
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId)
    {
        adsPlugin.onClosed(this);
        load();
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward)
    {
        // The reward is reported on completion; the close arrives separately through
        // onRewardedVideoClosed.
        adsPlugin.onReward(this);
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) { }
}
