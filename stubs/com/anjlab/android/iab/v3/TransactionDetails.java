// Stand-in for the anjlab billing library (com.anjlab.android.iab.v3) over Google Play billing,
// which these machines can't reach.
// Read from the store's purchase data, a JSON object.
package com.anjlab.android.iab.v3;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetails {
    public final String productId;
    public final String orderId;
    public final String purchaseToken;
    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(PurchaseInfo info) throws JSONException {
        JSONObject data = new JSONObject(info.responseData);
        productId = data.getString("productId");
        orderId = data.getString("orderId");
        purchaseToken = data.getString("purchaseToken");
        purchaseInfo = info;
    }
}
