/*
 * One payment platform's flow: setup hooks for the app and the activity, the platform's product
 * manager, the store region, and doPay, which answers the resulting order through an ITask.
 */
package com.dc.angry.api.interfaces.pay;

import android.app.Activity;

import com.dc.angry.api.bean.service.pay.data.PayOrderInfo;
import com.dc.angry.api.service.external.IPayService;
import com.dc.angry.base.task.ITask;

import java.util.Map;

/**
 * 一个支付平台的支付流程
 */
public interface IPayDelegate {

    /**
     * 支付渠道，如 "google"
     */
    String getServiceProvider();

    /**
     * 支付中心区分支付平台的标记
     */
    String getPayDimensionFlag();

    IProductManager getProductManager();

    void setNotifyUrl(String notifyUrl);

    void onPrepare();

    void onActivityPrepared(Activity activity);

    ITask<String> getStoreRegion();

    ITask<PayOrderInfo> doPay(Activity activity, IPayService.ClientProduct clientProduct, IPayService.Role role, String payload,
                              Map<String, Object> bigDataPayload, boolean withVirtualPayCheck, String traceId);
}
