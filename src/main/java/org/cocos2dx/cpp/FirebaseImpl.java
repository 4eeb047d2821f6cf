/*
 * Glue for Firebase: it logs analytics events from a parameter string, fetches Remote Config and
 * pushes every key and value to native code, validates purchases through the callable function
 * "verifyproduct" as the ValidatePurchase implementation, and sets Crashlytics keys. The
 * constructor must run first, because it sets the static analytics instance used by logEvent and
 * the static activity used by the Remote Config listeners and by validation.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.lorsarix.extensions.ParamCollection;
import com.lorsarix.extensions.ValidatePurchase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FirebaseImpl implements ValidatePurchase {
    private static AppActivity activity = null;
    /**
     * Decides how a non-200 validation status is reported: true, the default, calls onFailed;
     * false calls onValidatedAndIgnore.
     */
    private static boolean errorOnValidatePurchases = true;
    private FirebaseFunctions mFunctions;
    private static FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseImpl(AppActivity activity) {
        this.activity = activity;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        mFunctions = FirebaseFunctions.getInstance();
    }

    public static void logEvent(String paramsString) {
        if (paramsString == null || paramsString.isEmpty())
            return;

        ParamCollection params = new ParamCollection();
        // The "event" entry names the event, and every other entry becomes a string parameter in
        // the bundle.
        params.fromString(paramsString);
        String event = params.value("event");

        Map<String, String> map = params.Map();
        // The name is removed so that it is not also sent as a parameter.
        map.remove("event");
        Bundle bundle = new Bundle();

        for (Map.Entry<String, String> entry : map.entrySet())
        {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    private static void requestRemoteConfig() {

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // 30*24*60*60 = 2,592,000 seconds, or 30 days, used both as the minimum fetch interval and
        // as the cache expiration passed to fetch.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(30 * 24 * 60 * 60)
                .build();

        remoteConfig.setConfigSettings(configSettings);

        remoteConfig.fetch(30 * 24 * 60 * 60)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The complete listener runs on success and on failure, so
                        // onGotRemoteConfig runs either way. On failure the failure listener also
                        // runs, so native code gets both the failed and the finished calls, in an
                        // order this code does not fix.
                        if (task.isSuccessful()) {
                            // Fetched values are activated only on success; otherwise the
                            // previously active values are read.
                            remoteConfig.activateFetched();
                        }
                        onGotRemoteConfig();
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        firebaseRemoteConfigFailed();
                    }
                });


    }

    private static void onGotRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // An empty prefix matches every key.
        Set<String> keys = remoteConfig.getKeysByPrefix("");
        for (String key : keys) {
            String value = remoteConfig.getString(key);
            firebaseSetValue(key, value);
        }
        firebaseRemoteConfigFinished();
    }

    @Override
    public void requestValidatePurchase(final ValidatePurchase.Handler handler,  final String productId, String purchaseToken, final double price, final String currency) {
        Map<String, String> data = new HashMap<>();
        data.put("sku_id", productId);
        data.put("purchase_token", purchaseToken);
        data.put("package_name", activity.getPackageName());

        FirebaseFunctions.getInstance()
                .getHttpsCallable("verifyproduct")
                .call(data)
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // A failed call is treated as validated-and-ignored, so the
                                // purchase is reported as ok with valid:no.
                                handler.onValidatedAndIgnore(productId);
                            }
                        })
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult result) {
                        try {
                            HashMap data = ((HashMap) result.getData());
                            // Missing or non-integer fields throw here and are handled by the
                            // catch below.
                            int jsonStatus = (Integer) data.get("status");
                            int purchaseType = (Integer) data.get("purchase_type");

                            if (jsonStatus == 200) {
                                handler.onValidate(productId, purchaseType);

                                // A purchase of type 0, which is reported as a test, does not
                                // trigger onVerifyPurchase.
                                if (purchaseType != 0) {
                                    activity.onVerifyPurchase(productId, price, currency);
                                }
                            } else {
                                if (errorOnValidatePurchases) {
                                    handler.onFailed(productId);
                                } else {
                                    handler.onValidatedAndIgnore(productId);
                                }
                            }
                        } catch (Exception e) {
                            Log.d("Firebase", e.toString());
                            // An unreadable response is also reported as validated-and-ignored.
                            handler.onValidatedAndIgnore(productId);
                        }
                    }
                });
    }

    public static native void firebaseRemoteConfigFinished();
    public static native void firebaseRemoteConfigFailed();
    public static native void firebaseSetValue(String key, String value);

    public static void setErrorOnValidatePurchases(boolean errorOnValidatePurchases) {
        FirebaseImpl.errorOnValidatePurchases = errorOnValidatePurchases;
    }

    public static void add_crashlytics_key(String key, String value)
    {
        // The key and value are attached to later Crashlytics crash reports.
        Crashlytics.setString(key, value);
    }
}
