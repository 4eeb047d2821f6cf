// Stand-in for Facebook Audience Network (com.facebook.ads), which these machines can't reach.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends PlayableAd {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    void play() {
        // This stub always completes at once, unlike a real video, which the user must watch
        // first.
        RewardedVideoAdListener rewardedListener = (RewardedVideoAdListener) listener;
        rewardedListener.onLoggingImpression(this);
        rewardedListener.onRewardedVideoCompleted();
        rewardedListener.onRewardedVideoClosed();
    }
}
