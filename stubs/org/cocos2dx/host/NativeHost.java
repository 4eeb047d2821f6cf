// Stand-in for the game's C++ side (cocos2d-x), which receives the Java layer's `native` calls
// through JNI. Robolectric shadows of those methods, listed in robolectric.properties: each call is
// recorded, name and arguments in order, and printed.
package org.cocos2dx.host;

import com.lorsarix.ads.plugin.AdsPluginNative;
import com.lorsarix.extensions.InApps;

import org.cocos2dx.cpp.FirebaseImpl;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

public class NativeHost {
    /** What the game received, one "name(arg, arg)" a call. */
    public static final List<String> CALLS = new ArrayList<>();

    static void receive(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String text = call.append(')').toString();
        CALLS.add(text);
        System.out.println("game <- " + text);
    }

    @Implements(AdsPluginNative.class)
    public static class AdsPluginNativeShadow {
        @Implementation protected static void nativeOnStartInterstitial() { receive("nativeOnStartInterstitial"); }
        @Implementation protected static void nativeOnStartVideo() { receive("nativeOnStartVideo"); }
        @Implementation protected static void nativeOnClosedVideo() { receive("nativeOnClosedVideo"); }
        @Implementation protected static void nativeOnReward() { receive("nativeOnReward"); }
        @Implementation protected static void nativeOnErrorVideo() { receive("nativeOnErrorVideo"); }
        @Implementation protected static void nativeOnErrorInterstitial() { receive("nativeOnErrorInterstitial"); }
    }

    @Implements(InApps.class)
    public static class InAppsShadow {
        @Implementation
        protected static void nativeResultPurchase(String result) {
            receive("nativeResultPurchase", result);
        }

        @Implementation
        protected static void nativeResultDetails(boolean result, float price, String priceText, String productId,
                                                  String description, String title, String currency) {
            receive("nativeResultDetails", result, price, priceText, productId, description, title, currency);
        }
    }

    @Implements(FirebaseImpl.class)
    public static class FirebaseImplShadow {
        @Implementation protected static void firebaseRemoteConfigFinished() { receive("firebaseRemoteConfigFinished"); }
        @Implementation protected static void firebaseRemoteConfigFailed() { receive("firebaseRemoteConfigFailed"); }
        @Implementation protected static void firebaseSetValue(String key, String value) { receive("firebaseSetValue", key, value); }
    }
}
