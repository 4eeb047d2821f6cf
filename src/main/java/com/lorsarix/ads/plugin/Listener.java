/*
 * Callback contract through which AdsPlugin reports each wrapper's load, start, close, reward and
 * error events.
 */
package com.lorsarix.ads.plugin;

import com.lorsarix.ads.wrappers.BaseWrapper;

public interface Listener
{
    void onLoaded(BaseWrapper wrapper);
    void onStarted(BaseWrapper wrapper);
    void onClosed(BaseWrapper wrapper);
    void onReward(BaseWrapper wrapper);
    void onError(BaseWrapper wrapper);
}
