/*
 * Adds to the platform pay flow for consumable purchases: unconsumed-order checks and queries,
 * order consumption, auto-consume and discount listeners, and subscription queries. Each step that
 * returns a result does so through an ITask.
 */
package com.dc.angry.api.interfaces.pay;

import android.app.Activity;

import com.dc.angry.api.bean.service.pay.data.DiscountInfo;
import com.dc.angry.api.bean.service.pay.data.OrderInfo;
import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.arch.AngryVoid;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.task.ITask;

import java.util.List;
import java.util.Map;

/**
 * 消耗型商品的支付流程，T 为平台的购买凭证
 */
public interface IConsumePayDelegate<T> extends IPayDelegate {

    /**
     * 支付中心校验订单的路径
     */
    String getCheckOrderHttpPath();

    /**
     * Unlike IPayDelegate.doPay, it takes no virtual-pay flag and no traceId.
     */
    ITask<PayOrderInfo> doPayAfterCheck(Activity activity, IPayService.ClientProduct clientProduct, IPayService.Role role,
                                        String payload, Map<String, Object> bigDataPayload);

    ITask<PayOrderInfo> consumeOrder(String clientProductId, boolean isUnconsumed, IPayService.Role role);

    ITask<Boolean> checkUnconsumedOrder(String productId);

    ITask<List<OrderInfo>> queryOrderInfoList();

    void notifyConsumeChange();

    /**
     * The listener receives a list, so one callback can report several orders at once.
     */
    void registerAutoConsumeListener(Action1<List<PayOrderInfo>> listener);

    /**
     * Discount orders also arrive as a list, and each one can be passed to consumeDiscountOrder.
     */
    void registerDiscountListener(Action1<List<DiscountInfo>> listener);

    ITask<PayOrderInfo> consumeDiscountOrder(DiscountInfo discountInfo, IPayService.Role role, String payload);

    ITask<AngryVoid> gotoSubscribeManagerPage();

    ITask<IPayService.PurchaseStatus> querySubscribePurchaseStatus(String productId);

    ITask<Boolean> verifyProductSubscription(String productId);

    void registerSubsPurchasesLifecycleMonitor(Action1<IPayService.SubsPurchaseResult> callback);
}
