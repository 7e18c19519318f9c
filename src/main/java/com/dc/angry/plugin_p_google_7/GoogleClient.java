/*
 * Wraps one lazily built Google Play BillingClient. Each operation first passes through whenReady:
 * a ready client runs the action at once; otherwise a connection is started, and either the action
 * or a failure answer reaches the caller's callback, never both. Every purchase update from the
 * client arrives in onPurchasesUpdated. It goes to the pending billing-flow callback when there is
 * one, and otherwise to the purchase listener.
 */
package com.dc.angry.plugin_p_google_7;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.arch.action.Action2;
import com.dc.angry.utils.common.Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 封装 Google Play 结算库：每个调用先确保连接，连接失败时把失败结果交给调用方的回调
 */
public class GoogleClient {
    private BillingClient mClient;
    private Action2<BillingResult, Purchase> mPurchaseListener;
    /**
     * 正在进行的支付流程的回调，支付结果到达后清空
     */
    private Action2<BillingResult, Purchase> mFlowCallback;

    /**
     * 不在支付流程中的购买(如待处理的购买完成)交给该监听器
     */
    public void setPurchaseListener(Action2<BillingResult, Purchase> listener) {
        mPurchaseListener = listener;
    }

    /**
     * 连接结算服务，结果交给 callback
     */
    public void connect(Action1<BillingResult> callback) {
        // The callback gets a fresh OK result, not the setup result, once the client is usable.
        whenReady(callback, client -> callback.call(ok()));
    }

    public void queryPurchases(PurchasesResponseListener listener, String type) {
        // On connection failure, the listener sees the failure result with an empty purchase list.
        whenReady(result -> listener.onQueryPurchasesResponse(result, new ArrayList<>()),
                client -> client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), listener));
    }

    public void consume(Purchase purchase, ConsumeResponseListener listener) {
        // On connection failure, the listener still gets this purchase's token with the failure
        // result.
        whenReady(result -> listener.onConsumeResponse(result, purchase.getPurchaseToken()),
                client -> client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), listener));
    }

    public void querySkuDetails(String skuType, List<String> skuList, SkuDetailsResponseListener listener) {
        // On connection failure the details list is null, unlike queryPurchases' empty list.
        whenReady(result -> listener.onSkuDetailsResponse(result, null),
                client -> client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build(), listener));
    }

    public void queryBillingConfig(BillingConfigResponseListener listener) {
        whenReady(result -> listener.onBillingConfigResponse(result, null),
                client -> client.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build(), listener));
    }

    /**
     * 发起支付：obfuscatedAccountId 为 DC 订单号，obfuscatedProfileId 为 Base64 编码的 payload
     */
    public void launchBillingFlow(Activity activity, SkuDetails skuDetails, Action2<BillingResult, Purchase> callback,
                                  String orderId, String payload) {
        whenReady(result -> callback.call(result, null), client -> {
            // A null payload is encoded as empty text; NO_WRAP keeps the Base64 on one line, e.g.
            // "ab" becomes "YWI=".
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .setObfuscatedAccountId(orderId)
                    .setObfuscatedProfileId(Base64.encodeToString((payload == null ? "" : payload).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                    .build();
            // Set before launching, because the purchase result may arrive through
            // onPurchasesUpdated any time after the launch starts.
            mFlowCallback = callback;
            BillingResult result = client.launchBillingFlow(activity, params);
            // A launch that fails at once is reported here, but only if onPurchasesUpdated has not
            // already taken this callback, so it is answered once.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK && mFlowCallback == callback) {
                mFlowCallback = null;
                callback.call(result, null);
            }
        });
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // The callback is taken and cleared before it is called, so one flow gets one answer. Only
        // the first purchase reaches it; further purchases in the same update reach neither it nor
        // the listener.
        Action2<BillingResult, Purchase> flowCallback = mFlowCallback;
        mFlowCallback = null;
        if (flowCallback != null) {
            flowCallback.call(result, purchases == null || purchases.isEmpty() ? null : purchases.get(0));
        } else if (purchases != null && mPurchaseListener != null) {
            // Outside a flow, each purchase is passed on separately with the shared result; a null
            // list or no listener drops the update.
            for (Purchase purchase : purchases) {
                mPurchaseListener.call(result, purchase);
            }
        }
    }

    /**
     * Synchronized so concurrent first calls build one client, bound to Utils.getApp() with
     * onPurchasesUpdated as its listener.
     */
    private synchronized BillingClient client() {
        if (mClient == null) {
            mClient = BillingClient.newBuilder(Utils.getApp())
                    .setListener(this::onPurchasesUpdated)
                    .enablePendingPurchases()
                    .build();
        }
        return mClient;
    }

    private void whenReady(Action1<BillingResult> onFailed, Action1<BillingClient> action) {
        BillingClient client = client();
        if (client.isReady()) {
            action.call(client);
            return;
        }
        // The state listener may be called more than once, so only the first of setup-finished and
        // disconnected answers; a later disconnect never also calls onFailed.
        AtomicBoolean answered = new AtomicBoolean(false);
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (answered.compareAndSet(false, true)) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        action.call(client);
                    } else {
                        onFailed.call(result);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (answered.compareAndSet(false, true)) {
                    // A disconnect before setup finishes is reported as SERVICE_DISCONNECTED; the
                    // next call finds the client not ready and connects again.
                    onFailed.call(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build());
                }
            }
        });
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }
}
