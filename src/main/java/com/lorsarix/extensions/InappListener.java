package com.lorsarix.extensions;

/**
 * Optional hook of a caller of InApps: hears each purchase the store reports.
 */
public interface InappListener {
    void onPurchased(String productId, int quantity, double price, String responseData, String signature, String currency);
}
