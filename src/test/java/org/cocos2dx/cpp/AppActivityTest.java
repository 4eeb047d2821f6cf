/*
 * Checks that AppActivity, once its start-up loads have run, leaves a rewarded ad ready: one
 * static show gives the game start, reward and close in order.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import com.lorsarix.ads.plugin.AdsPluginNative;

import org.cocos2dx.host.NativeHost;
import org.junit.Test;

import java.util.Arrays;

public class AppActivityTest extends GameTestBase {
    @Test
    public void startedGameShowsRewardedAd() {
        idle();
        AdsPluginNative.showRewarded();
        idle();
        assertEquals(Arrays.asList("nativeOnStartVideo()", "nativeOnReward()", "nativeOnClosedVideo()"), NativeHost.CALLS);
    }
}
