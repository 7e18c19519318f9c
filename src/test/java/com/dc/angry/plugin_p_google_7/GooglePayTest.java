/*
 * Tests IPayService "google" from start to finish. setUp starts GameBackendStub, empties
 * BillingClient's owned purchases, clears its payer, adds the vikingard.gems_60 SKU at $0.99,
 * starts KailashActivity and signs in a game user. Each test either sets payer to answer the
 * billing flow with a purchase, or leaves it null so that a pay creates an order at PayCenterStub
 * and fails with 906010 and BILLING_UNAVAILABLE. Purchases added straight to owned model store
 * payments the game did not hear about. Every test expects owned to be empty once the pay service
 * has consumed the purchase.
 */
package com.dc.angry.plugin_p_google_7;

import static com.dc.kailash.game.MainLooper.answer;
import static com.dc.kailash.game.MainLooper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dc.angry.api.bean.service.pay.data.DiscountInfo;
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.api.service.external.ISocialLoginService.UidAndToken;
import com.dc.angry.api.service.internal.IUserService;
import com.dc.kailash.game.KailashActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.GameBackendStub;
import stubs.server.PayCenterStub;

/**
 * Google Play payment from the running app: IPayService "google" over the billing stand-in, which
 * only this test makes paid, and the pay-center stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    private ActivityController<KailashActivity> game;
    private IPayService pay;
    private final IPayService.ClientProduct gems = new IPayService.ClientProduct();
    private final IPayService.Role role = new IPayService.Role();

    @Before
    public void setUp() throws Exception {
        GameBackendStub.start();
        // These are static, so they are reset before each test or one test's purchases and payer
        // would carry into the next.
        BillingClient.owned.clear();
        BillingClient.payer = null;
        // The store id has a vikingard. prefix while the game asks for gems_60; the tests expect
        // the pay service to map one to the other.
        BillingClient.catalogue.put("vikingard.gems_60", new SkuDetails("{\"productId\": \"vikingard.gems_60\", \"type\": \"inapp\","
                + " \"price\": \"$0.99\", \"price_amount_micros\": 990000, \"price_currency_code\": \"USD\"}"));
        game = Robolectric.buildActivity(KailashActivity.class).setup();
        pay = ServiceFinderProxy.findService(IPayService.class, "google");
        gems.productId = "gems_60";
        role.roleId = "r1";
        role.roleName = "Ragnar";
        role.serverId = "s1";
        // the game user signs in: the gateway connects and the pay service restores what is unconsumed (nothing yet)
        ServiceFinderProxy.findService(IUserService.class).setGameUser("twitter", new UidAndToken("102", "7", "t", "{}"));
        // until polls the condition. setUp fails if the "auto_consume_end" log line never appears,
        // so every test starts after the sign-in restore has ended.
        assertTrue(until(() -> ShadowLog.getLogsForTag("AKLogger").stream().anyMatch(log -> log.msg.contains("auto_consume_end"))));
    }

    /** The store pays: the purchase of what the flow asked for, for its order. */
    private static Purchase paid(BillingFlowParams params) {
        // Copies the flow's SKU, account id and profile id into the purchase. The account id
        // becomes the purchase's order field, so it matches the order the pay service put into the
        // flow.
        return purchase(params.getSkuDetails().getSku(), params.getObfuscatedAccountId(), params.getObfuscatedProfileId());
    }

    private static Purchase purchase(String sku, String orderId, String profileId) {
        try {
            // nanoTime gives each purchase its own token and store order id, so two purchases in
            // one test never share them.
            String token = "token-" + System.nanoTime();
            return new Purchase(new JSONObject().put("productId", sku).put("orderId", "GPA." + token).put("purchaseToken", token)
                    .put("obfuscatedAccountId", orderId).put("obfuscatedProfileId", profileId).toString(), "signature");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An order created at the pay center by a pay that nobody paid. */
    private String unpaidOrder() throws Exception {
        // With a null payer the flow cannot pay, so the call fails after the order already exists;
        // the largest order id is then taken as the one just made.
        IPayService.PayEx unpaid = (IPayService.PayEx) answer(pay.pay(gems, role, "p", null));
        assertEquals(906010, unpaid.code);
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, (int) unpaid.subCode);
        return Collections.max(PayCenterStub.orders.keySet());
    }

    @Test
    public void paidPurchaseIsCheckedConsumedAndReturned() throws Exception {
        BillingClient.payer = GooglePayTest::paid;
        PayOrderInfo order = (PayOrderInfo) answer(pay.pay(gems, role, "chest-7", null));
        // The order must have been checked at the pay center, whose checked map holds the order id
        // as a value.
        assertTrue(PayCenterStub.checked.containsValue(order.orderId));
        assertEquals("gems_60", order.productId);
        assertEquals("chest-7", order.payload);
        assertEquals("google", order.payType);
        // Consuming the purchase must remove it from owned.
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void unconsumedPurchaseBlocksPayAndIsRecoveredByConsumeOrder() throws Exception {
        String orderId = unpaidOrder();
        // the player paid that order at the store, but the game never heard of it
        BillingClient.owned.add(purchase("vikingard.gems_60", orderId, ""));
        // One owned purchase of the product makes checkUnconsumedOrder answer true and makes a new
        // pay fail with PAY_PRODUCT_UNCONSUMED.
        assertEquals(true, answer(pay.checkUnconsumedOrder("gems_60")));
        assertEquals(IPayService.PayExFactory.PAY_PRODUCT_UNCONSUMED.create().code, ((IPayService.PayEx) answer(pay.pay(gems, role, "p", null))).code);
        // consumeOrder must match the owned purchase to the unpaid order through the order id it
        // carries, and return that order marked as unconsumed.
        PayOrderInfo recovered = (PayOrderInfo) answer(pay.consumeOrder("gems_60"));
        assertEquals(orderId, recovered.orderId);
        assertTrue(recovered.getIsUnconsumed());
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void autoRestoreListenerGetsTheRestoredOrders() throws Exception {
        String orderId = unpaidOrder();
        BillingClient.owned.add(purchase("vikingard.gems_60", orderId, ""));
        AtomicReference<List<PayOrderInfo>> restored = new AtomicReference<>();
        pay.registerAutoConsumeListener(restored::set);
        // the game goes to the background and comes back
        game.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        game.pause().resume();
        assertTrue(until(() -> restored.get() != null));
        assertEquals(orderId, restored.get().get(0).orderId);
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void discountPurchaseIsConsumedAgainstTheOrderTheGameGives() throws Exception {
        String orderId = unpaidOrder();
        // a promotion paid at the store outside the game: no order of the game rides on it
        BillingClient.owned.add(purchase("vikingard.gems_60", "", ""));
        AtomicReference<List<DiscountInfo>> discounts = new AtomicReference<>();
        pay.registerDiscountListener(discounts::set);
        answer(pay.checkUnconsumedOrder("gems_60"));
        assertTrue(until(() -> discounts.get() != null));
        DiscountInfo discount = discounts.get().get(0);
        // The game supplies the order id, and the discount purchase is consumed against it and
        // returned as that order.
        PayOrderInfo order = (PayOrderInfo) answer(pay.consumeDiscountOrder(discount, role, orderId));
        assertEquals(orderId, order.orderId);
        assertTrue(order.getIsUnconsumed());
        assertTrue(BillingClient.owned.isEmpty());

        // Changing pay_id to a SKU the store does not know makes the same call fail with 906020.
        discount.pay_id = "vikingard.unknown";
        assertEquals(906020, ((IPayService.PayEx) answer(pay.consumeDiscountOrder(discount, role, orderId))).code);
    }
}
