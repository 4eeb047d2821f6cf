/*
 * Adapts one Unity Ads placement to BaseWrapper, with the placement name deciding the ad type, and
 * relays the SDK's listener callbacks to AdsPlugin. Each wrapper initializes the SDK with itself
 * as listener, so callbacks that carry a placement id are filtered down to its own placement.
 */
package com.lorsarix.ads.wrappers;

import com.lorsarix.ads.plugin.AdsPlugin;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityWrapper implements IUnityAdsListener, BaseWrapper
{
    public static final String PLACEMENT_VIDEO = "video";
    public static final String PLACEMENT_REWARDED = "rewardedVideo";

    private final AdsPlugin adsPlugin;
    private final String placement;

    public UnityWrapper(AdsPlugin adsPlugin, String game, String placement)
    {
        this.adsPlugin = adsPlugin;
        this.placement = placement;
        // The last argument turns test mode off.
        UnityAds.initialize(this.adsPlugin.getActivity(), game, this, false);
    }

    @Override
    public AdsPlugin.AdType getType() {
        // "video" means interstitial; any other placement, including "rewardedVideo", means
        // rewarded.
        return placement.equals(PLACEMENT_VIDEO) ?
                AdsPlugin.AdType.interstitial : AdsPlugin.AdType.rewarded;
    }

    @Override
    public AdsPlugin.AdNetwork getNetwork() {
        return AdsPlugin.AdNetwork.unity;
    }

    @Override
    public void load() { UnityAds.load(placement); }

    @Override
    public void show()
    {
        if (UnityAds.isReady(placement))
        {
            UnityAds.show(adsPlugin.getActivity(), placement);
        }
    }

    @Override
    public boolean isLoaded() { return UnityAds.isReady(placement); }

    @Override
    public void onUnityAdsReady(String placementId)
    {
        if (!placement.equals(placementId)) return;
        adsPlugin.onLoaded(this);
    }

    @Override
    public void onUnityAdsStart(String placementId)
    {
        if (!placement.equals(placementId)) return;
        adsPlugin.onStarted(this);
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState)
    {
        if (!placement.equals(placementId)) return;

        // A completed view rewards, an error reports onError, and a skip does neither; onClosed
        // follows in every case. Example: a skipped rewarded video yields only onClosed.
        if (finishState == UnityAds.FinishState.COMPLETED)
        {
            adsPlugin.onReward(this);
        }
        else if (finishState == UnityAds.FinishState.ERROR)
        {
            adsPlugin.onError(this);
        }

        adsPlugin.onClosed(this);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // This callback carries no placement id, so it is reported without filtering.
        adsPlugin.onError(this);
    }
}
