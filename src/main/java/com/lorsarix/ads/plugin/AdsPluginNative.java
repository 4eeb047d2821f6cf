/*
 * Static bridge between native code and the Java plugin: the public show methods forward to the
 * last constructed AdsPlugin, and the event methods call the declared native functions, whose
 * implementations are bound through JNI.
 */
package com.lorsarix.ads.plugin;

// Хранит ссылку на java AdsPlugin и различные функции связи
public class AdsPluginNative
{
    /**
     * Set by the AdsPlugin constructor; the show methods throw NullPointerException if no plugin
     * exists yet.
     */
    static AdsPlugin adsPlugin;
    public static void showRewarded(){ adsPlugin.showRewarded(); }
    public static void showInterstitial() { adsPlugin.showInterstitial(); }

    static void onStartedInterstitial(){ nativeOnStartInterstitial(); }
    static void onStartedRewarded(){ nativeOnStartVideo(); }
    static void onClosed(){ nativeOnClosedVideo(); }
    static void onReward(){ nativeOnReward(); }
    static void onError(){ nativeOnErrorVideo(); }
    static void onErrorInterstitial(){ nativeOnErrorInterstitial(); }
    static void onLoadedInterstitial(){ }
    static void onLoadedRewarded(){ }

    public static boolean isInterstitialLoaded(){ return true; }
    public static boolean isRewardedLoaded(){ return true; }
    public static native void nativeOnStartInterstitial();
    public static native void nativeOnStartVideo();
    public static native void nativeOnClosedVideo();
    public static native void nativeOnReward();
    public static native void nativeOnErrorVideo();
    public static native void nativeOnErrorInterstitial();
}
