/*
 * Tests ad network wrappers one at a time under an AdsPlugin whose listener records each event in
 * heard. MopubWrapper must wait for its SDK before loading and share one rewarded unit id among
 * its wrappers. UnityWrapper must ignore other placements and report a reward or an error before
 * the close. The facebook interstitial must reload after it closes.
 */
package com.lorsarix.ads.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsarix.ads.plugin.AdsPlugin;
import com.lorsarix.ads.plugin.AdsPlugin.AdNetwork;
import com.lorsarix.ads.plugin.AdsPlugin.AdType;
import com.unity3d.ads.UnityAds.FinishState;

import org.cocos2dx.cpp.GameTestBase;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

public class WrappersTest extends GameTestBase {
    private AdsPlugin plugin() {
        AdsPlugin plugin = new AdsPlugin(activity, true);
        plugin.setListener(listener);
        return plugin;
    }

    @Test
    public void mopubRewardedSetBeforeTheSdkStartedLoadsWhenItHas() throws Exception {
        // SdkInitialized is a private static flag, reset by reflection before the wrappers are
        // made.
        Field initialized = MopubWrapper.class.getDeclaredField("SdkInitialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        AdsPlugin plugin = plugin();
        plugin.setMopubRewarded("mopub_rewarded");
        plugin.setMopubInterstitial("mopub_interstitial");
        idle();
        // Neither wrapper loads before idle, and the interstitial is heard first although rewarded
        // was set first.
        assertEquals(Arrays.asList("loaded mopub interstitial", "loaded mopub rewarded"), heard);
    }

    @Test
    public void mopubRewardedUnitIdIsSharedByAllRewardedWrappers() {
        AdsPlugin plugin = plugin();
        MopubWrapper first = new MopubWrapper(plugin, AdType.rewarded, "mopub_rewarded");
        // Made last, with an empty unit id, and never used afterwards.
        new MopubWrapper(plugin, AdType.rewarded, "");
        idle();
        // Drops the events from both wrappers' start-up loads, so only the reload's event remains.
        heard.clear();
        // The second wrapper's empty unit id is the one the first wrapper's reload asks for.
        first.load();
        idle();
        assertEquals(Arrays.asList("error mopub rewarded"), heard);
    }

    @Test
    public void unityReportsOnlyItsPlacementWithRewardOrErrorBeforeTheClose() {
        UnityWrapper rewarded = new UnityWrapper(plugin(), "unity_game", UnityWrapper.PLACEMENT_REWARDED);
        // These callbacks name the video placement, so a wrapper for the rewarded placement hears
        // none of them.
        rewarded.onUnityAdsReady(UnityWrapper.PLACEMENT_VIDEO);
        rewarded.onUnityAdsStart(UnityWrapper.PLACEMENT_VIDEO);
        rewarded.onUnityAdsFinish(UnityWrapper.PLACEMENT_VIDEO, FinishState.COMPLETED);
        assertEquals(Arrays.asList(), heard);

        // COMPLETED gives a reward and then a close, ERROR gives an error and then a close, and
        // SKIPPED gives only a close.
        rewarded.onUnityAdsFinish(UnityWrapper.PLACEMENT_REWARDED, FinishState.COMPLETED);
        rewarded.onUnityAdsFinish(UnityWrapper.PLACEMENT_REWARDED, FinishState.ERROR);
        rewarded.onUnityAdsFinish(UnityWrapper.PLACEMENT_REWARDED, FinishState.SKIPPED);
        assertEquals(Arrays.asList("reward unity rewarded", "closed unity rewarded", "error unity rewarded",
                "closed unity rewarded", "closed unity rewarded"), heard);
    }

    @Test
    public void facebookReloadsAfterAClose() {
        AdsPlugin plugin = plugin();
        plugin.setFacebookInterstitial("facebook_interstitial");
        idle();
        plugin.showInterstitial(AdNetwork.facebook);
        idle();
        // The second load comes from the close, and that is why an interstitial is loaded at the
        // end.
        assertEquals(Arrays.asList("loaded facebook interstitial", "started facebook interstitial",
                "closed facebook interstitial", "loaded facebook interstitial"), heard);
        assertTrue(plugin.isInterstitialLoaded());
    }
}
