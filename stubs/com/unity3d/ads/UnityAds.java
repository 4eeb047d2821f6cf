// Stand-in for Unity Ads (com.unity3d.ads), which these machines can't reach.
// Every listener that initialize gets hears every placement's events, posted on the main thread.
// A placement loads when the game id is not empty; a show of a ready placement plays it through.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Set<String> ready = new HashSet<>();
    private static String gameId = "";

    public static void initialize(Activity activity, String game, IUnityAdsListener listener, boolean testMode) {
        gameId = game;
        listeners.add(listener);
    }

    public static void load(String placementId) {
        MAIN.post(() -> {
            if (gameId.isEmpty()) {
                for (IUnityAdsListener listener : listeners) {
                    listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "no game id");
                }
                return;
            }
            ready.add(placementId);
            for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsReady(placementId);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.remove(placementId)) {
            return;
        }
        MAIN.post(() -> {
            for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsStart(placementId);
            }
            for (IUnityAdsListener listener : listeners) {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
