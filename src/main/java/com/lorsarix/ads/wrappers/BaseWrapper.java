/*
 * Common contract letting AdsPlugin load, show and query one network's ad of one type.
 */
package com.lorsarix.ads.wrappers;

import com.lorsarix.ads.plugin.AdsPlugin;

public interface BaseWrapper
{
    AdsPlugin.AdType getType();
    AdsPlugin.AdNetwork getNetwork();

    void load();
    void show();
    boolean isLoaded();
}
