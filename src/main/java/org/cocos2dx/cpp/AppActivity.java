/*
 * Starts the game: onCreate gives an AdsPlugin one unit id per network and ad type, creates InApps
 * without a billing key and sets a FirebaseImpl as its purchase validator. Activity results go to
 * InApps after the superclass has seen them, and InApps is told of destruction before the
 * activity's own teardown. onVerifyPurchase turns a validated real purchase into a purchase
 * analytics event.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorsarix.ads.plugin.AdsPlugin;
import com.lorsarix.extensions.InApps;

/**
 * The launcher activity: sets up ads, in-app products and Firebase for the game.
 */
public class AppActivity extends Activity {
    /**
     * Unit ids for each network and ad type, passed to the AdsPlugin setters in onCreate.
     */
    private static final String MOPUB_INTERSTITIAL = "mopub_interstitial";
    private static final String MOPUB_REWARDED = "mopub_rewarded";
    private static final String FACEBOOK_INTERSTITIAL = "facebook_interstitial";
    private static final String FACEBOOK_REWARDED = "facebook_rewarded";
    private static final String UNITY_GAME = "unity_game";

    /**
     * Package-visible so tests can drive its billing callbacks; it is null until onCreate has run.
     */
    InApps inApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdsPlugin adsPlugin = new AdsPlugin(this, true);
        adsPlugin.setMopubInterstitial(MOPUB_INTERSTITIAL);
        adsPlugin.setMopubRewarded(MOPUB_REWARDED);
        adsPlugin.setFacebookInterstitial(FACEBOOK_INTERSTITIAL);
        adsPlugin.setFacebookRewarded(FACEBOOK_REWARDED);
        adsPlugin.setUnity(UNITY_GAME);

        // No billing licence key is given.
        inApps = new InApps(this, null);
        // PurchasesTest shows that an InApps with no validator reports a paid purchase as not
        // validated.
        inApps.validatePurchase = new FirebaseImpl(this);
    }

    /**
     * Called by FirebaseImpl for a validated purchase that is not a test.
     */
    public void onVerifyPurchase(String productId, double price, String currency) {
        // Builds the comma-joined key:value text logEvent parses: the event pair names the event
        // and the other pairs become its parameters, so a 0.99 price arrives as value=0.99.
        FirebaseImpl.logEvent("event:purchase,item_id:" + productId + ",value:" + price + ",currency:" + currency);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        inApps.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        inApps.onDestroy();
        super.onDestroy();
    }
}
