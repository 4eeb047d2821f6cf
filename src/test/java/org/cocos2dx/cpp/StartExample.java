package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorsarix.ads.plugin.AdsPluginNative;

import org.cocos2dx.host.NativeHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the game's host does it: launches AppActivity, lets the ads load, asks for one
 * rewarded ad and prints what the game received. Run it with -Dtest=StartExample.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        AdsPluginNative.showRewarded();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("The game received: " + NativeHost.CALLS);
    }
}
