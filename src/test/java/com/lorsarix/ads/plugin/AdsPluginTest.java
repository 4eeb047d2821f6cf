/*
 * Tests AdsPlugin both through the static AdsPluginNative calls the game makes and through its own
 * methods. The tests check which network each show picks, what the game gets in NativeHost.CALLS
 * and what the Listener hears. startedPlugin reuses the plugin AppActivity configured. Other tests
 * build a new plugin, and the static calls then reach that one. idle runs the work posted to the
 * main looper, so loads, starts, rewards and closes finish between calls.
 */
package com.lorsarix.ads.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsarix.ads.plugin.AdsPlugin.AdNetwork;

import org.cocos2dx.cpp.GameTestBase;
import org.cocos2dx.host.NativeHost;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public class AdsPluginTest extends GameTestBase {
    /**
     * The three calls the game gets for one rewarded show, in this order.
     */
    private static final String START_VIDEO = "nativeOnStartVideo()";
    private static final String REWARD = "nativeOnReward()";
    private static final String CLOSED_VIDEO = "nativeOnClosedVideo()";

    /** The plugin AppActivity made, which the game's static calls reach. */
    private AdsPlugin startedPlugin() {
        // The listener is attached only here, so it hears the plugin's events from this point on.
        AdsPluginNative.adsPlugin.setListener(listener);
        return AdsPluginNative.adsPlugin;
    }

    @Test
    public void interstitialsFollowRotationFallBackAndReload() {
        startedPlugin();
        idle();
        // The ring runs mopub, facebook, unity; the fourth show follows facebook, the network
        // shown last, so it goes to unity, which has loaded by then.
        for (int i = 0; i < 4; i++) {
            AdsPluginNative.showInterstitial();
            idle();
        }
        // The third turn is unity's, not loaded yet: it starts loading and a loaded one shows.
        assertEquals(Arrays.asList("started mopub interstitial", "started facebook interstitial",
                "started facebook interstitial", "started unity interstitial"), heard("started"));
        // Only starts reach the game; interstitial closes and rewards go to the listener alone.
        assertEquals(Collections.nCopies(4, "nativeOnStartInterstitial()"), NativeHost.CALLS);
        // All four interstitials close, including the one shown in unity's place.
        assertEquals(4, heard("closed").size());
        assertEquals(Arrays.asList("reward unity interstitial"), heard("reward"));
        // mopub reloads right after its close, so an interstitial is loaded again once the run
        // ends.
        assertTrue(AdsPluginNative.adsPlugin.isInterstitialLoaded());
        // The first argument is only the failure message; the event right after mopub's close must
        // be its reload.
        assertEquals(heard.get(heard.size() - 1), "loaded mopub interstitial", heard.get(heard.indexOf("closed mopub interstitial") + 1));
    }

    @Test
    public void rewardedFromEveryNetworkStartsRewardsAndCloses() {
        startedPlugin();
        idle();
        for (int i = 0; i < 4; i++) {
            AdsPluginNative.showRewarded();
            idle();
        }
        // Compared as sets: four shows with every network loaded cover all three networks, leaving
        // open the order and which network repeats.
        assertEquals(new HashSet<>(Arrays.asList("started mopub rewarded", "started facebook rewarded", "started unity rewarded")),
                new HashSet<>(heard("started")));
        for (int i = 0; i < 4; i++) {
            // Each show adds exactly start, reward and close in turn, and the count of twelve
            // rules out any error call.
            assertEquals(Arrays.asList(START_VIDEO, REWARD, CLOSED_VIDEO), NativeHost.CALLS.subList(3 * i, 3 * i + 3));
        }
        assertEquals(12, NativeHost.CALLS.size());
    }

    @Test
    public void showWithNothingLoadedShowsTheFirstToLoad() {
        AdsPlugin plugin = new AdsPlugin(activity, true);
        plugin.setListener(listener);
        plugin.setMopubRewarded("mopub_rewarded");
        plugin.setFacebookRewarded("facebook_rewarded");
        // The setters' loads have not finished before idle, so this show has to wait for one.
        assertFalse(plugin.isRewardedLoaded());
        AdsPluginNative.showRewarded();
        idle();
        assertEquals(Arrays.asList(START_VIDEO, REWARD, CLOSED_VIDEO), NativeHost.CALLS);
        // Both loads finish during idle, yet only the first one to load is shown.
        assertEquals(1, heard("started").size());
    }

    @Test
    public void loadErrorReachesTheGameOnlyWhileAShowWaits() {
        AdsPlugin plugin = new AdsPlugin(activity, true);
        plugin.setListener(listener);
        // An empty unit id makes these facebook wrappers report errors.
        plugin.setFacebookRewarded("");
        plugin.setFacebookInterstitial("");
        AdsPluginNative.showRewarded();
        AdsPluginNative.showInterstitial();
        idle();
        // The pending show takes the type of the last request; each wrapper fails twice
        // (its own load and the show's), and only the first failure of the waiting type is told.
        assertEquals(Arrays.asList("nativeOnErrorInterstitial()"), NativeHost.CALLS);
        assertEquals(4, heard("error").size());

        // Rewarded is now the waiting type, so its failure reaches the game as nativeOnErrorVideo.
        AdsPluginNative.showRewarded();
        idle();
        assertEquals(Arrays.asList("nativeOnErrorInterstitial()", "nativeOnErrorVideo()"), NativeHost.CALLS);
    }

    @Test
    public void callerControlsRotationPriorityAndLoadedState() {
        AdsPlugin plugin = startedPlugin();
        idle();
        assertTrue(plugin.isRewardedLoaded());
        assertTrue(plugin.isInterstitialLoaded());

        // No network has been shown yet, so the first plain show takes the ring's first entry,
        // facebook.
        plugin.setRotation(Arrays.asList(AdNetwork.facebook, AdNetwork.mopub));
        plugin.showRewarded();
        idle();
        // The given network is shown out of turn, and the next plain show follows facebook in the
        // ring, giving mopub.
        plugin.showRewarded(AdNetwork.facebook);
        idle();
        plugin.showRewarded();
        idle();
        // A given priority goes before the ring; facebook, though first in enum order, waits its turn.
        assertEquals(Arrays.asList("started facebook rewarded", "started facebook rewarded", "started mopub rewarded"),
                heard("started"));
        plugin.showInterstitial(AdNetwork.mopub);
        idle();
        // heard("started") counts starts of both ad types, so index 3 is this fourth start.
        assertEquals("started mopub interstitial", heard("started").get(3));
        // A ring without the network last shown starts again from its first entry.
        plugin.setRotation(Arrays.asList(AdNetwork.facebook));
        plugin.showInterstitial();
        idle();
        assertEquals("started facebook interstitial", heard("started").get(4));
    }

    @Test
    public void rotationRingKeepsOldRingWhenEmptyAndLetsRepeatsOverwrite() {
        AdsPlugin plugin = startedPlugin();
        idle();
        // facebook -> mopub is overwritten by the repeated facebook -> facebook.
        plugin.setRotation(Arrays.asList(AdNetwork.facebook, AdNetwork.mopub, AdNetwork.facebook));
        // An empty list leaves the ring set just above in place.
        plugin.setRotation(Collections.<AdNetwork>emptyList());
        // Each show follows facebook's link, which now points back to facebook, so all three
        // starts are facebook's.
        for (int i = 0; i < 3; i++) {
            plugin.showInterstitial();
            idle();
        }
        assertEquals(Collections.nCopies(3, "started facebook interstitial"), heard("started"));
    }

    @Test
    public void withoutNativeSupportOnlyTheListenerHears() {
        // false turns native support off, so nothing may reach NativeHost.CALLS.
        AdsPlugin plugin = new AdsPlugin(activity, false);
        plugin.setListener(listener);
        plugin.setFacebookRewarded("facebook_rewarded");
        plugin.setFacebookInterstitial("");
        // The interstitial's unit id is empty, so it only errors and never starts.
        plugin.showInterstitial();
        idle();
        plugin.showRewarded();
        idle();
        assertEquals(Collections.emptyList(), NativeHost.CALLS);
        // Compared as a set, so neither order nor repeats are checked.
        assertEquals(new HashSet<>(Arrays.asList("loaded facebook rewarded", "error facebook interstitial",
                "started facebook rewarded", "reward facebook rewarded", "closed facebook rewarded")), new HashSet<>(heard));
    }
}
