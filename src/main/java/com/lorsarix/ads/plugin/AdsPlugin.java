/*
 * Coordinates full-screen ads from several networks: it holds one wrapper per ad type and network,
 * picks which one to show, and relays wrapper events onward. Callers register networks through the
 * setters, then call showRewarded or showInterstitial; without an explicit network, the preferred
 * one comes from a rotation ring keyed on the network last shown for that type. A show tries the
 * preferred wrapper, then any loaded wrapper, and otherwise loads them all and marks the type
 * pending, which onLoaded completes when a wrapper of that type is ready. Wrappers call back the
 * on* methods, which forward to AdsPluginNative when native support is on and then to the optional
 * Listener. The constructor also publishes this instance as the static target of AdsPluginNative.
 */
package com.lorsarix.ads.plugin;

import android.app.Activity;
import android.util.Log;

import com.lorsarix.ads.wrappers.BaseWrapper;
import com.lorsarix.ads.wrappers.FacebookWrapper;
import com.lorsarix.ads.wrappers.MopubWrapper;
import com.lorsarix.ads.wrappers.UnityWrapper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdsPlugin
{

    public enum AdType
    {
        interstitial,
        rewarded,
        none
    }

    public enum AdNetwork
    {
        facebook,
        unity,
        mopub,
        none
    }

    private Activity activity;
    /**
     * Per ad type, the wrapper for each network; a TreeMap on enum keys iterates in declaration
     * order, so fallback scans go facebook, unity, mopub. Only rewarded and interstitial get inner
     * maps.
     */
    private Map<AdType, Map<AdNetwork, BaseWrapper>> wrappers;
    /**
     * Network most recently handed a show, per type; it starts as none, which makes the rotation
     * begin at the first network of the order.
     */
    private Map<AdType, AdNetwork> lastShowNetwork;
    /**
     * Type of a show that found nothing loaded and is waiting for onLoaded; none means nothing is
     * pending, and only one pending type is kept.
     */
    private AdType requestedShowType = AdType.none;
    /**
     * When true, events are also forwarded to the static native bridge.
     */
    private boolean nativeSupport;

    //Для каждой сети - следующая сеть в ротации
    private Map<AdNetwork, AdNetwork> rotationOrder;

    private Listener listener;

    public AdsPlugin(Activity activity, boolean nativeSupport)
    {
        this.activity = activity;
        this.wrappers = new TreeMap<>();
        this.wrappers.put(AdType.rewarded, new TreeMap<AdNetwork, BaseWrapper>());
        this.wrappers.put(AdType.interstitial, new TreeMap<AdNetwork, BaseWrapper>());

        this.lastShowNetwork = new TreeMap<>();
        this.lastShowNetwork.put(AdType.interstitial, AdNetwork.none);
        this.lastShowNetwork.put(AdType.rewarded, AdNetwork.none);

        this.nativeSupport = nativeSupport;

        // Target of the static native entry points; constructing another AdsPlugin replaces it.
        AdsPluginNative.adsPlugin = this;

        // Default ring: mopub first, then facebook, unity, and back to mopub.
        setRotation(Arrays.asList(
                AdNetwork.mopub,
                AdNetwork.facebook,
                AdNetwork.unity
        ));
    }


    /**
     * Builds a ring: none maps to the first entry, each entry to the next, and the last back to
     * the first. For [mopub, facebook, unity] that gives none to mopub, mopub to facebook,
     * facebook to unity and unity to mopub. A repeated network keeps only its last successor.
     */
    public void setRotation(List<AdNetwork> order)
    {
        // An empty list leaves the current ring unchanged; order.get(0) below needs at least one
        // entry.
        if (order.isEmpty()) return;

        rotationOrder = new TreeMap<>();
        AdNetwork prev= AdNetwork.none;

        for (AdNetwork e : order)
        {
            rotationOrder.put(prev, e);
            prev = e;
        }

        // Closes the ring; a single-entry list maps that network to itself.
        rotationOrder.put(prev, order.get(0));
    }

    /**
     * Registers one Unity wrapper per type from the same game id, using placement names that
     * UnityWrapper maps back to a type; calling again replaces both.
     */
    public void setUnity(String game)
    {
        wrappers.get(AdType.rewarded).put(AdNetwork.unity, new UnityWrapper(this, game, "rewardedVideo"));
        wrappers.get(AdType.interstitial).put(AdNetwork.unity, new UnityWrapper(this, game, "video"));
    }

    /**
     * Each of these setters replaces any wrapper already registered for its network and type.
     */
    public void setFacebookRewarded(String rewardedId)
    {
        wrappers.get(AdType.rewarded).put(AdNetwork.facebook, new FacebookWrapper(this, AdType.rewarded, rewardedId));
    }

    public void setFacebookInterstitial(String interstitialId)
    {
        wrappers.get(AdType.interstitial).put(AdNetwork.facebook, new FacebookWrapper(this, AdType.interstitial, interstitialId));
    }

    public void setMopubInterstitial(String adUnitId)
    {
        wrappers.get(AdType.interstitial).put(AdNetwork.mopub, new MopubWrapper(this, AdType.interstitial, adUnitId));
    }
    public void setMopubRewarded(String adUnitId)
    {
        wrappers.get(AdType.rewarded).put(AdNetwork.mopub, new MopubWrapper(this, AdType.rewarded, adUnitId));
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }


    /**
     * True if any wrapper of the type reports loaded; the type must be rewarded or interstitial,
     * since none has no map.
     */
    private boolean isLoaded(AdType type)
    {
        for (Map.Entry<AdNetwork, BaseWrapper> item : wrappers.get(type).entrySet())
        {
            if (item.getValue().isLoaded())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: priority unity is not loaded but facebook is, so unity starts loading and facebook
     * shows. A priority of none, or a network with no wrapper, skips straight to the scan of
     * loaded wrappers.
     */
    private void show(AdType type, AdNetwork priority)
    {
        try
        {
            Map<AdNetwork, BaseWrapper> networks = wrappers.get(type);
            // Если задан приоритет, сначала пробуем его.
            if (networks.containsKey(priority))
            {
                BaseWrapper pWrapper = networks.get(priority);
                if (pWrapper.isLoaded())
                {
                    pWrapper.show();
                    // Records the network actually shown, so the next default call rotates past
                    // it.
                    lastShowNetwork.put(type, pWrapper.getNetwork());
                    return;
                }
                else
                {
                    pWrapper.load(); //Возможно до сих пор не загружена
                }
            }

            //Пробуем показать уже загруженные
            for (Map.Entry<AdNetwork, BaseWrapper> item : networks.entrySet())
            {
                if (item.getValue().isLoaded())
                {
                    item.getValue().show();
                    lastShowNetwork.put(type, item.getValue().getNetwork());
                    return;
                }
            }

            //Если все плохо, загружаем все сразу
            for (Map.Entry<AdNetwork, BaseWrapper> item : networks.entrySet())
            {
                if (!item.getValue().isLoaded()){
                    item.getValue().load();
                }
            }

            //При загрузке сработает onLoaded
            requestedShowType = type;
        }
        catch (Exception e)
        {
            // Exceptions, including the one from the missing map for AdType.none, are logged under
            // the tag AdNetwork and swallowed, so callers get no failure signal.
            Log.d("AdNetwork", e.toString());
        }
    }

    /**
     * Returns the network after the one last shown for this type, so successive calls rotate.
     * Before any show, or when the ring leaves out the network last shown, this yields the first
     * network of the order.
     */
    private AdNetwork getPriorityNetwork(AdType type)
    {
        AdNetwork last = lastShowNetwork.get(type);
        if (!rotationOrder.containsKey(last)) last = AdNetwork.none;
        return  rotationOrder.get(last);
    }

    public void showRewarded(AdNetwork priority)
    {
        show(AdType.rewarded, priority);
    }

    public void showInterstitial(AdNetwork priority)
    {
        show(AdType.interstitial, priority);
    }

    /**
     * Rotation follows the network actually shown: if mopub was preferred but facebook showed, the
     * next preference is unity.
     */
    public void showRewarded()
    {
        showRewarded(getPriorityNetwork(AdType.rewarded));
    }

    public void showInterstitial()
    {
        showInterstitial(getPriorityNetwork(AdType.interstitial));
    }

    public Activity getActivity() { return activity; }

    public boolean isRewardedLoaded()
    {
        return isLoaded(AdType.rewarded);
    }

    public boolean isInterstitialLoaded()
    {
        return isLoaded(AdType.interstitial);
    }


    /**
     * Completes a pending show for this type with the newly loaded network as priority, then
     * reports the load. The pending flag is cleared before show because show sets it again when
     * nothing is loaded, and that new request must stand.
     */
    public void onLoaded(BaseWrapper wrapper)
    {
        AdType type = wrapper.getType();
        AdNetwork network = wrapper.getNetwork();

        if (requestedShowType != AdType.none && requestedShowType == type)
        {
            requestedShowType = AdType.none;
            show(type, network);
        }

        // Events go to the native bridge first, then to the Listener if one is set.
        if (nativeSupport)
        {
            if(type == AdType.interstitial){
                AdsPluginNative.onLoadedInterstitial();
            }else {
                AdsPluginNative.onLoadedRewarded();
            }
        }

        if(listener != null){
            listener.onLoaded(wrapper);
        }

    }

    public void onStarted(BaseWrapper wrapper){
        if(nativeSupport){
            if(wrapper.getType() == AdType.interstitial){
                AdsPluginNative.onStartedInterstitial();
            }else {
                AdsPluginNative.onStartedRewarded();
            }
        }
        if(listener != null){
            listener.onStarted(wrapper);
        }
    }

    public void onClosed(BaseWrapper wrapper)
    {
        // Only rewarded closes reach the native side; interstitial closes go to the Listener only.
        if(nativeSupport){
            if(wrapper.getType() == AdType.rewarded){
                AdsPluginNative.onClosed();
            }
        }
        if(listener != null){
            listener.onClosed(wrapper);
        }
    }

    public void onReward(BaseWrapper wrapper)
    {
        if(nativeSupport){
            if(wrapper.getType() == AdType.rewarded){
                AdsPluginNative.onReward();
            }
        }
        if(listener != null){
            listener.onReward(wrapper);
        }
    }

    public void onError(BaseWrapper wrapper)
    {
        // The native side hears an error only when it hits a pending show of the same type, which
        // also clears the flag so a later load will not show. Without native support the flag
        // stays set.
        if(nativeSupport){
            if(requestedShowType == wrapper.getType()){
                requestedShowType = AdType.none;
                if(wrapper.getType() == AdType.rewarded){
                    AdsPluginNative.onError();
                }else if(wrapper.getType() == AdType.interstitial) {
                    AdsPluginNative.onErrorInterstitial();
                }
            }
        }

        if(listener != null){
            listener.onError(wrapper);
        }
    }
}
