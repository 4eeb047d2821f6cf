package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorsarix.ads.plugin.Listener;
import com.lorsarix.ads.wrappers.BaseWrapper;
import com.unity3d.ads.UnityAds;

import org.cocos2dx.host.NativeHost;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as the host does, with a clean record of what the game received. The Unity Ads
 * stand-in keeps every listener it was given, so those of earlier tests' activities are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected AppActivity activity;
    /** What the ads Listener heard: "event network type". */
    protected final List<String> heard = new ArrayList<>();
    protected final Listener listener = new Listener() {
        @Override public void onLoaded(BaseWrapper wrapper) { hear("loaded", wrapper); }
        @Override public void onStarted(BaseWrapper wrapper) { hear("started", wrapper); }
        @Override public void onClosed(BaseWrapper wrapper) { hear("closed", wrapper); }
        @Override public void onReward(BaseWrapper wrapper) { hear("reward", wrapper); }
        @Override public void onError(BaseWrapper wrapper) { hear("error", wrapper); }
    };

    private void hear(String event, BaseWrapper wrapper) {
        heard.add(event + " " + wrapper.getNetwork() + " " + wrapper.getType());
    }

    @Before
    public void startGame() throws Exception {
        Field listeners = UnityAds.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        NativeHost.CALLS.clear();
    }

    /** The events heard that start with the given word. */
    protected List<String> heard(String event) {
        List<String> events = new ArrayList<>();
        for (String e : heard) {
            if (e.startsWith(event + " ")) {
                events.add(e);
            }
        }
        return events;
    }

    /** The messages logged under a tag, such as a stand-in's. */
    protected static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
