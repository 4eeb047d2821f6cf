package com.lorsarix.extensions;

/**
 * Checks a bought product with a server and answers through the Handler.
 */
public interface ValidatePurchase {
    void requestValidatePurchase(Handler handler, String productId, String purchaseToken, double price, String currency);

    interface Handler {
        /** The server confirmed the purchase; purchaseType 0 is a test purchase. */
        void onValidate(String productId, int purchaseType);
        /** The purchase could not be validated and is taken as it is. */
        void onValidatedAndIgnore(String productId);
        /** The server refused the purchase. */
        void onFailed(String productId);
    }
}
