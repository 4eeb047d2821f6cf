// Stand-in for the anjlab billing library (com.anjlab.android.iab.v3) over Google Play billing,
// which these machines can't reach.
package com.anjlab.android.iab.v3;

public class PurchaseInfo {
    public final String responseData;
    public final String signature;

    public PurchaseInfo(String responseData, String signature) {
        this.responseData = responseData;
        this.signature = signature;
    }
}
