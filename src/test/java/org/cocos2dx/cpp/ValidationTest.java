/*
 * Tests how a paid purchase is reported once the verifyproduct server answers. A Robolectric
 * shadow replaces HttpsCallableReference.call with a task that has already succeeded and holds the
 * map in VerifyProductServer.answer, so each test sets the status and purchase type before buying.
 * The checks cover the is_test and valid fields of the game's result and whether a purchase event
 * is logged.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.PurchasesTest.paidGems;
import static org.cocos2dx.cpp.PurchasesTest.purchaseResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.functions.HttpsCallableReference;
import com.google.firebase.functions.HttpsCallableResult;

import org.cocos2dx.host.NativeHost;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The verifyproduct server's answers, played by the test in place of the server. */
@Config(shadows = ValidationTest.VerifyProductServer.class)
public class ValidationTest extends GameTestBase {
    @Implements(HttpsCallableReference.class)
    public static class VerifyProductServer {
        /**
         * Static and shared by every call and every test; each purchase overwrites status and
         * purchase_type before it is made.
         */
        static HashMap<String, Object> answer = new HashMap<>();

        @Implementation
        protected Task<HttpsCallableResult> call(Object data) {
            // Every call succeeds with the current answer, so only the status and purchase type
            // inside it decide the outcome.
            return Tasks.forResult(new HttpsCallableResult(answer));
        }
    }

    /**
     * Clears earlier calls so the list holds only this purchase's result; the list returned is
     * NativeHost.CALLS itself, not a copy.
     */
    private List<String> buyGemsWithAnswer(int status, int purchaseType) throws Exception {
        VerifyProductServer.answer.put("status", status);
        VerifyProductServer.answer.put("purchase_type", purchaseType);
        NativeHost.CALLS.clear();
        activity.inApps.onProductPurchased("gems_small", paidGems());
        idle();
        return NativeHost.CALLS;
    }

    @Test
    public void validatedPurchaseIsValidAndOnlyARealOneIsLogged() throws Exception {
        // Status 200 with purchase type 0 is a valid test purchase and logs nothing; with type 1
        // it is real and is logged with its item, price 0.99 and currency.
        assertEquals(Arrays.asList(purchaseResult("is_test:yes,result:ok,id:gems_small,valid:yes")), buyGemsWithAnswer(200, 0));
        assertEquals(Collections.emptyList(), log("FirebaseAnalytics"));

        assertEquals(Arrays.asList(purchaseResult("is_test:no,result:ok,id:gems_small,valid:yes")), buyGemsWithAnswer(200, 1));
        String event = log("FirebaseAnalytics").get(0);
        assertTrue(event, event.startsWith("event purchase "));
        assertTrue(event, event.contains(" item_id=gems_small") && event.contains(" value=0.99") && event.contains(" currency=USD"));
    }

    @Test
    public void refusedPurchaseFailsUnlessErrorsAreIgnored() throws Exception {
        // Status 400 fails the purchase with errormsg not_validated.
        assertEquals(Arrays.asList(purchaseResult("is_test:not_validated_or_failed,result:fail,id:gems_small,errormsg:not_validated,valid:no")),
                buyGemsWithAnswer(400, 1));
        // With validation errors switched off, the same refusal is taken as ok but not valid, and
        // the finally block restores the static setting for the tests that follow.
        FirebaseImpl.setErrorOnValidatePurchases(false);
        try {
            assertEquals(Arrays.asList(purchaseResult("is_test:not_validated_or_failed,result:ok,id:gems_small,valid:no")),
                    buyGemsWithAnswer(400, 1));
        } finally {
            FirebaseImpl.setErrorOnValidatePurchases(true);
        }
    }
}
