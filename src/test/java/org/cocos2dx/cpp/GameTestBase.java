package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.ads.UnityAds;

import org.cocos2dx.host.NativeHost;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts the game as the host does, with a clean record of what the game received. The Unity Ads
 * stand-in keeps every listener it was given, so those of earlier tests' activities are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected AppActivity activity;

    @Before
    public void startGame() throws Exception {
        Field listeners = UnityAds.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        NativeHost.CALLS.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
