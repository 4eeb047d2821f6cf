/*
 * Bridges Google Play billing, through an anjlab BillingProcessor, to native code. The constructor
 * creates the processor and stores itself in the static field me; each static entry point returns
 * early while me is null. Product ids queued by addProduct are fetched in batches of twenty by
 * requestDetails and reported one per product through nativeResultDetails. A purchase stores its
 * product id and starts the store flow. The outcome arrives in onProductPurchased or
 * onBillingError, optionally passes through server validation via the ValidatePurchase handler
 * callbacks, and is sent to nativeResultPurchase as a comma-separated string of key:value pairs.
 */
package com.lorsarix.extensions;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.List;

public class InApps implements BillingProcessor.IBillingHandler, ValidatePurchase.Handler {
    private static String licenseKey;
    private static Activity app;
    private static InApps me;
    private static BillingProcessor billingProcessor;
    private String productId;
    /**
     * Pending ids for the next requestDetails call; the list is cleared after every request,
     * whether it succeeds or fails, so ids must be added again before each request.
     */
    private static ArrayList<String> products = new ArrayList<String>();
    /**
     * When set, it receives the raw purchase data and signature of each successful purchase that
     * carries purchase info.
     */
    public InappListener inappListener = null;
    /**
     * When set, purchases are sent for server validation and their result is reported from the
     * Handler callbacks; when null, the result is reported at once as not validated.
     */
    public ValidatePurchase validatePurchase;

    // for store transactions info
    private boolean waitPurchaseResult = false;
    /**
     * The token and order id of the latest purchase are copied into the result string; purchase
     * resets both to empty strings.
     */
    private String purchaseToken = "";
    private String orderId = "";

    public InApps(Activity app, String licenseKey) {
        this.app = app;
        this.licenseKey = licenseKey;

        // The processor is created with this instance as its handler, so the billing callbacks
        // arrive here.
        billingProcessor = new BillingProcessor(this.app, this.licenseKey, this);
        me = this;
    }

    public void onDestroy() {
        if (me == null) {
            return;
        }

        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    public static void addProduct(String productId) {
        products.add(productId);
    }

    private static List<SkuDetails> _requestDetails(ArrayList<String> products) {
        // Only requestDetails calls this, and it never passes more than twenty ids.
        if (products.size() > 20) {
            throw new RuntimeException();
        }

        return billingProcessor.getPurchaseListingDetails(products);
    }

    public static void requestDetails() {
        if (me == null) {
            return;
        }

        try {
            List<SkuDetails> allSkuDetails = new ArrayList<SkuDetails>();
            ArrayList<String> split = new ArrayList<String>();
            // Example: with 45 ids, two full batches of 20 are sent inside the loop and the
            // remaining 5 are sent after it.
            for (String id : products) {
                split.add(id);
                if (split.size() == 20) {
                    List<SkuDetails> skuDetails = _requestDetails(split);
                    allSkuDetails.addAll(skuDetails);
                    split.clear();
                }
            }

            if (split.size() > 0) {
                List<SkuDetails> skuDetails = _requestDetails(split);
                allSkuDetails.addAll(skuDetails);
                split.clear();
            }

            // Null entries are skipped, and each non-null entry sends one success record with its
            // price converted to float.
            for (SkuDetails skuDetails : allSkuDetails) {
                if (skuDetails != null) {
                    nativeResultDetails(
                            true,
                            skuDetails.priceValue.floatValue(),
                            skuDetails.priceText,
                            skuDetails.productId,
                            skuDetails.description,
                            skuDetails.title,
                            skuDetails.currency
                    );
                }
            }

            // When no details come back at all, one failure record with a zero price and empty
            // strings is sent.
            if (allSkuDetails.size() == 0) {
                nativeResultDetails(
                        false,
                        0,
                        "",
                        "",
                        "",
                        "",
                        ""
                );
            }

            products.clear();


        } catch (Exception e) {
            Log.d("InApps", e.toString());
            products.clear();
        }
    }

    public static void purchase(String productId) {
        if (me == null) {
            return;
        }

        // While this flag is true, onBillingError reports errors to native code;
        // sendResultPurchaseToNative and onBillingError clear it.
        me.waitPurchaseResult = true;
        me.productId = productId;
        me.purchaseToken = "";
        me.orderId = "";
        // The in-app listing is tried first, then the subscription listing, and the result decides
        // between subscribe and purchase. If neither listing is found, no flow starts and no
        // result is sent.
        SkuDetails sku = billingProcessor.getPurchaseListingDetails(productId);
        if (sku == null) {
            sku = billingProcessor.getSubscriptionListingDetails(productId);
        }
        if (sku != null && billingProcessor != null) {
            if (sku.isSubscription) {
                billingProcessor.subscribe(app, productId);
            } else {
                billingProcessor.purchase(app, productId);
            }
        }
    }

    public static void consume(String productId) {
        if (me == null) {
            return;
        }

        if (billingProcessor != null) {
            billingProcessor.consumePurchase(productId);
        }
    }

    @Override
public void onProductPurchased(String productId, TransactionDetails details) {
    if (me == null) {
        return;
    }

    // The token and order id are saved before validation so that the later result string includes
    // them.
    purchaseToken = details.purchaseToken;
    orderId = details.orderId;

    // Price and currency for validation and the listener come from the listing, in-app first and
    // then subscription.
    SkuDetails sku = billingProcessor.getPurchaseListingDetails(productId);

    //Grab Subscription details, if applicable
    if (sku == null) {
        sku = billingProcessor.getSubscriptionListingDetails(productId);
    }

    if (this.validatePurchase != null) {
        // The outcome arrives asynchronously through onValidate, onValidatedAndIgnore or onFailed.
        this.validatePurchase.requestValidatePurchase(this, details.productId, details.purchaseToken, sku.priceValue, sku.currency);
    } else{
        // Without a validator the purchase is reported with result ok, valid:no, and type -1,
        // which becomes "not_validated_or_failed".
        sendResultPurchaseToNative(productId, true, false, -1);
    }

    if (this.inappListener != null) {
        if (details.purchaseInfo != null) {
            String responseData = details.purchaseInfo.responseData;
            String signature = details.purchaseInfo.signature;
            this.inappListener.onPurchased(productId, 1, sku.priceValue, responseData, signature, sku.currency);
        }
    }
}

@Override
public void onValidate(String productId, int purchaseType) {
    // The purchase type from the server is passed through; 0 is written as is_test:yes.
    sendResultPurchaseToNative(productId, true, true, purchaseType);
}


@Override
public void onValidatedAndIgnore(String productId) {
    sendResultPurchaseToNative(productId, true, false, -1);
}


@Override
public void onFailed(String productId) {
    sendResultPurchaseToNative(productId, false, false, -1);
}


    /**
     * Example: with token "t", order "o", id "gem", result true, valid true and type 1, the string
     * is "purchaseToken:t,orderId:o,is_test:no,result:ok,id:gem,valid:yes".
     */
    private void sendResultPurchaseToNative(String productId, boolean result, boolean valid, int purchaseType) {
        me.waitPurchaseResult = false;
        String type = "is_test:";
        
        if (purchaseType == 0) {
            type += "yes"; //test
        } else if (purchaseType == -1) {
            type += "not_validated_or_failed"; 
        } else {
            type += "no";
        }

        String validMsg = valid ? ",valid:yes" : ",valid:no";
        String response = "purchaseToken:" + purchaseToken + ",orderId:" + orderId + "," + type;
        String resultMsg = "";
        
        // The failure form is used when result is false or the id is null, and it always adds
        // errormsg:not_validated.
        if (result && productId != null) {
            resultMsg =  ",result:ok";
            resultMsg += ",id:" + productId;
        } else {
            String errorMsg = ",result:fail";
            errorMsg += ",id:" + productId;
            errorMsg += ",errormsg:not_validated";
            resultMsg = errorMsg;
        }
        
        response += resultMsg;
        response += validMsg;
        
        nativeResultPurchase(response);
    }


    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable e) {
        if (me == null) {
            return;
        }

        // Billing errors that arrive outside a purchase flow started by purchase are dropped.
        if (!waitPurchaseResult) {
            return;
        }

        waitPurchaseResult = false;


        // 7: item already owned
        if (errorCode == 7) {
            // The pending product is consumed before the failure is reported.
            if (!me.productId.equals("")) {
                consume(me.productId);
            }
        }

        // Example: error code 1 for "gem" with no throwable gives
        // "result:fail,errorcode:1,id:gem".
        String msg = "";
        msg += "result:fail";
        msg += ",errorcode:" + errorCode;
        msg += ",id:" + me.productId;
        
        if (e != null) {
            msg += ",errormsg:" + e.getMessage();
        }
        nativeResultPurchase(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (me == null) {
            return;
        }

        if (billingProcessor != null) {
            // The activity result is forwarded to the processor, which needs it to finish a
            // purchase flow.
            billingProcessor.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private static native void nativeResultPurchase(String result);
    private static native void nativeResultDetails(boolean result, float price, String price_text, String productId, String description, String title, String english_currency_code);
}
