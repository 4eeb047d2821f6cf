// Stand-in for the anjlab billing library (com.anjlab.android.iab.v3) over Google Play billing,
// which these machines can't reach. The store's products come from stubs/store-products.csv (id, inapp or
// subs, price, currency, title, description). The store answers unpaid: every purchase or
// subscription flow ends in onBillingError with the "user cancelled" code, posted on the main thread.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final String PRODUCTS_FILE = "stubs/store-products.csv";
    private static final String TAG = "BillingProcessor";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IBillingHandler handler;
    private final Map<String, SkuDetails> products = new LinkedHashMap<>();

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
        try {
            for (String line : Files.readAllLines(Paths.get(PRODUCTS_FILE))) {
                String[] f = line.split(",", 6);
                products.put(f[0], new SkuDetails(f[0], f[1].equals("subs"), Double.valueOf(f[2]), f[3], f[4], f[5]));
            }
        } catch (IOException e) {
            Log.w(TAG, "no products: " + e);
        }
        main.post(handler::onBillingInitialized);
    }

    private SkuDetails find(String productId, boolean subscription) {
        SkuDetails sku = products.get(productId);
        return sku != null && sku.isSubscription == subscription ? sku : null;
    }

    /** Like the store, answers at most 20 products a request. */
    public List<SkuDetails> getPurchaseListingDetails(ArrayList<String> productIdList) {
        if (productIdList.size() > 20) {
            throw new IllegalArgumentException("more than 20 products in one request");
        }
        List<SkuDetails> found = new ArrayList<>();
        for (String productId : productIdList) {
            SkuDetails sku = find(productId, false);
            if (sku != null) {
                found.add(sku);
            }
        }
        return found;
    }

    public SkuDetails getPurchaseListingDetails(String productId) {
        return find(productId, false);
    }

    public SkuDetails getSubscriptionListingDetails(String productId) {
        return find(productId, true);
    }

    public boolean purchase(Activity activity, String productId) {
        return startFlow(productId);
    }

    public boolean subscribe(Activity activity, String productId) {
        return startFlow(productId);
    }

    private boolean startFlow(String productId) {
        Log.i(TAG, "purchase flow for " + productId + ": the user cancels");
        main.post(() -> handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null));
        return true;
    }

    /** Nothing is ever bought here, so there is nothing to consume. */
    public boolean consumePurchase(String productId) {
        Log.i(TAG, "consumePurchase " + productId + ": not owned");
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
        Log.i(TAG, "released");
    }

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);
        void onPurchaseHistoryRestored();
        void onBillingError(int errorCode, Throwable error);
        void onBillingInitialized();
    }
}
