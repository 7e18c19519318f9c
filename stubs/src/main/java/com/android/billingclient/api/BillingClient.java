package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Stand-in for Google Play Billing's client (the library is not served on Maven Central): a plain
 * in-memory store that lets the project's code run. It answers unpaid: no one pays, so every
 * purchase flow ends in BILLING_UNAVAILABLE, unless test code sets {@link #payer}. Listeners are
 * called on the calling thread.
 */
public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int FEATURE_NOT_SUPPORTED = -2;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The store's products by sku, as its console lists them. */
    public static final Map<String, SkuDetails> catalogue = new ConcurrentHashMap<>();
    /** Purchases made and not yet consumed. */
    public static final List<Purchase> owned = new CopyOnWriteArrayList<>();
    /** Who pays in a purchase flow: null (nobody, unpaid). Only test code sets it. */
    public static Function<BillingFlowParams, Purchase> payer;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the context, unlike the library, which uses it to connect to Google Play.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Connects at once, reports OK before returning and never reports a disconnection, while the
     * library connects to Google Play asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            SkuDetails details = catalogue.get(sku);
            if (details != null && details.getType().equals(params.getSkuType())) {
                found.add(details);
            }
        }
        responseListener.onSkuDetailsResponse(connected(), ready ? found : null);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            SkuDetails details = catalogue.get(purchase.getProducts().get(0));
            if (ready && details != null && details.getType().equals(params.getProductType())) {
                found.add(purchase);
            }
        }
        responseListener.onQueryPurchasesResponse(connected(), found);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        for (Purchase purchase : owned) {
            if (ready && purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                owned.remove(purchase);
                responseListener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.getPurchaseToken());
                return;
            }
        }
        responseListener.onConsumeResponse(ready ? result(BillingResponseCode.ITEM_NOT_OWNED, "not owned") : connected(),
                params.getPurchaseToken());
    }

    /**
     * Ignores the activity and shows no purchase screen; the listener hears of the purchase before
     * this returns, while the library reports after the user finishes Google Play's screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return connected();
        }
        if (params.getSkuDetails() == null || !catalogue.containsKey(params.getSkuDetails().getSku())) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE, "item unavailable");
        }
        Function<BillingFlowParams, Purchase> who = payer;
        if (who == null) {
            return result(BillingResponseCode.BILLING_UNAVAILABLE, "no account can pay on this device");
        }
        Purchase purchase = who.apply(params);
        owned.add(purchase);
        listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        return result(BillingResponseCode.OK, "");
    }

    /** The store's country is the device's. */
    public void getBillingConfigAsync(GetBillingConfigParams params, BillingConfigResponseListener responseListener) {
        // The library gives the country of the user's Google Play account instead.
        responseListener.onBillingConfigResponse(connected(), ready ? new BillingConfig(Locale.getDefault().getCountry()) : null);
    }

    private BillingResult connected() {
        return ready ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; the library turns on support for pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
