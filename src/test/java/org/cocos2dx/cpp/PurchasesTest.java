/*
 * Tests InApps against the BillingProcessor shown here. It takes product details from a products
 * file and ends every purchase flow in onBillingError with code 1. The tests check which details
 * and purchase results reach the game, that an owned product is consumed first, and how a paid
 * purchase is reported when no server answers or no validator is set. paidGems and purchaseResult
 * are shared with ValidationTest.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.lorsarix.extensions.InApps;

import org.cocos2dx.host.NativeHost;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PurchasesTest extends GameTestBase {
    /**
     * Purchase data as the store returns it; the token and order id come back first in every
     * purchase result.
     */
    static final String RESPONSE_DATA = "{\"productId\":\"gems_small\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"token1\"}";

    /** A paid purchase of gems_small, as the store reports one. */
    static TransactionDetails paidGems() throws Exception {
        return new TransactionDetails(new PurchaseInfo(RESPONSE_DATA, "signature1"));
    }

    static String purchaseResult(String rest) {
        return "nativeResultPurchase(purchaseToken:token1,orderId:GPA.1," + rest + ")";
    }

    @Test
    public void detailsReachTheGameOncePerKnownProductInBatchesOf20() {
        // 21 unknown ids plus 3 known ones exceed the 20 per request the processor accepts, so
        // InApps must split them or the processor would throw.
        for (int i = 0; i < 21; i++) {
            InApps.addProduct("unknown_" + i);
        }
        InApps.addProduct("gems_small");
        InApps.addProduct("captain_pass");
        InApps.addProduct("gems_large");
        InApps.requestDetails();
        assertEquals(Arrays.asList(
                "nativeResultDetails(true, 0.99, 0.99 USD, gems_small, Fifty gems for your airship, Handful of gems, USD)",
                "nativeResultDetails(true, 4.99, 4.99 USD, gems_large, Three hundred gems for your airship, Chest of gems, USD)"),
                NativeHost.CALLS);

        // The list was cleared, so the next request asks for nothing and the store knows none.
        NativeHost.CALLS.clear();
        InApps.requestDetails();
        // Even with nothing asked, the game gets one failure with zero price and empty fields.
        assertEquals(Arrays.asList("nativeResultDetails(false, 0.0, , , , , )"), NativeHost.CALLS);
    }

    @Test
    public void purchaseStartsTheStoresFlowAndItsAnswerReachesTheGame() {
        InApps.purchase("unknown");
        idle();
        // The game hears nothing for an unknown id.
        assertEquals(Collections.emptyList(), NativeHost.CALLS);

        InApps.purchase("gems_small");
        idle();
        InApps.purchase("captain_pass");
        idle();
        // Each flow is cancelled with code 1, which reaches the game as a failure carrying that
        // code and the product id.
        assertEquals(Arrays.asList("nativeResultPurchase(result:fail,errorcode:1,id:gems_small)",
                "nativeResultPurchase(result:fail,errorcode:1,id:captain_pass)"), NativeHost.CALLS);

        // Already owned: consumed first. The stand-in's own answer then finds no purchase waiting.
        InApps.purchase("remove_ads");
        // The test sends code 7 itself; the total of three results shows that the later code-1
        // answer was dropped.
        activity.inApps.onBillingError(7, null);
        idle();
        assertEquals("nativeResultPurchase(result:fail,errorcode:7,id:remove_ads)", NativeHost.CALLS.get(2));
        assertEquals(3, NativeHost.CALLS.size());
        assertTrue(log("BillingProcessor").contains("consumePurchase remove_ads: not owned"));

        // consume goes straight to consumePurchase, which here never finds anything owned.
        InApps.consume("gems_large");
        assertTrue(log("BillingProcessor").contains("consumePurchase gems_large: not owned"));
    }

    @Test
    public void paidPurchaseIsTakenUnvalidatedWhenTheServerCantBeReached() throws Exception {
        List<String> purchases = new ArrayList<>();
        // Records every field InApps reports for a purchase.
        activity.inApps.inappListener = (productId, quantity, price, responseData, signature, currency) ->
                purchases.add(productId + " " + quantity + " " + price + " " + responseData + " " + signature + " " + currency);
        activity.inApps.onProductPurchased("gems_small", paidGems());
        // The answer waits for the verifyproduct call.
        assertEquals(Collections.emptyList(), NativeHost.CALLS);
        // With no server answer after idle, the purchase is taken as it is: the result is ok but
        // valid is no.
        idle();
        assertEquals(Arrays.asList(purchaseResult("is_test:not_validated_or_failed,result:ok,id:gems_small,valid:no")),
                NativeHost.CALLS);
        // The listener gets quantity 1, the store's price and currency, and the data and signature
        // unchanged.
        assertEquals(Arrays.asList("gems_small 1 0.99 " + RESPONSE_DATA + " signature1 USD"), purchases);
    }

    @Test
    public void paidPurchaseWithoutValidatorIsNotValidated() throws Exception {
        // A fresh InApps has no validator, so its result arrives at once, without idle, and no
        // purchase event is logged.
        InApps inApps = new InApps(activity, null);
        inApps.onProductPurchased("gems_small", paidGems());
        assertEquals(Arrays.asList(purchaseResult("is_test:not_validated_or_failed,result:ok,id:gems_small,valid:no")),
                NativeHost.CALLS);
        assertEquals(Collections.emptyList(), log("FirebaseAnalytics"));
    }
}
