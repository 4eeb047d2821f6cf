/*
 * Tests FirebaseImpl's static entry points. logEvent turns key:value text into an analytics event.
 * requestRemoteConfig passes each remote value to the game before reporting that it finished or
 * failed. add_crashlytics_key records a key. Results come from NativeHost.CALLS and from messages
 * logged under the FirebaseAnalytics and Crashlytics tags.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.host.NativeHost;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirebaseImplTest extends GameTestBase {
    /**
     * The values a successful fetch should hand to the game, in this order.
     */
    private static final List<String> CONFIG_VALUES = Arrays.asList(
            "firebaseSetValue(interstitial_interval_seconds, 120)",
            "firebaseSetValue(rewarded_gems, 25)",
            "firebaseSetValue(show_rate_dialog, true)");

    @Test
    public void eventIsLoggedWithItsOtherPairsAsParameters() {
        FirebaseImpl.logEvent("event:level_up,level:3,mode:hard");
        // Empty and null texts log nothing, which leaves exactly one event.
        FirebaseImpl.logEvent("");
        FirebaseImpl.logEvent(null);
        List<String> events = log("FirebaseAnalytics");
        assertEquals(1, events.size());
        String event = events.get(0);
        assertTrue(event, event.startsWith("event level_up ") && event.contains(" level=3") && event.contains(" mode=hard"));
        // The event pair names the event and is not repeated as a parameter.
        assertTrue(event, !event.contains("event="));
    }

    @Test
    public void remoteConfigValuesReachTheGameAndAFailedFetchIsTold() throws Exception {
        // JNI calls the private method.
        Method request = FirebaseImpl.class.getDeclaredMethod("requestRemoteConfig");
        request.setAccessible(true);
        request.invoke(null);
        idle();
        List<String> expected = new ArrayList<>(CONFIG_VALUES);
        expected.add("firebaseRemoteConfigFinished()");
        assertEquals(expected, NativeHost.CALLS);

        NativeHost.CALLS.clear();
        // A config path that does not exist makes the fetch fail, and the finally block clears the
        // property for the tests that follow.
        System.setProperty("remote_config.file", "stubs/missing.properties");
        try {
            request.invoke(null);
            idle();
        } finally {
            System.clearProperty("remote_config.file");
        }
        // The complete-listener still reports the values active before, then the failure is told.
        expected.add("firebaseRemoteConfigFailed()");
        assertEquals(expected, NativeHost.CALLS);
    }

    @Test
    public void crashlyticsKeyIsKept() {
        FirebaseImpl.add_crashlytics_key("level", "3");
        // The key and value come back as one logged message in key=value form.
        assertEquals(Arrays.asList("key level=3"), log("Crashlytics"));
    }
}
