// Stand-in for the anjlab billing library (com.anjlab.android.iab.v3) over Google Play billing,
// which these machines can't reach.
package com.anjlab.android.iab.v3;

public class SkuDetails {
    public final String productId;
    public final boolean isSubscription;
    public final Double priceValue;
    public final String currency;
    public final String priceText;
    public final String title;
    public final String description;

    SkuDetails(String productId, boolean isSubscription, Double priceValue, String currency, String title, String description) {
        this.productId = productId;
        this.isSubscription = isSubscription;
        this.priceValue = priceValue;
        this.currency = currency;
        this.priceText = priceValue + " " + currency;
        this.title = title;
        this.description = description;
    }
}
