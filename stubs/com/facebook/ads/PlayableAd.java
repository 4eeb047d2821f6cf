// Stand-in for Facebook Audience Network (com.facebook.ads), which these machines can't reach.
// What both full-screen ads share: a load of a non-empty placement id succeeds, an empty one
// reports an error, and a show of a loaded ad plays it at once. Callbacks come posted on the main
// thread.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class PlayableAd implements FullScreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String placementId;
    private boolean loaded;
    AdListener listener;

    PlayableAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public void loadAd() {
        MAIN.post(() -> {
            loaded = !placementId.isEmpty();
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        MAIN.post(this::play);
        return true;
    }

    /** Plays the ad through to its close, telling the listener each step. */
    abstract void play();
}
