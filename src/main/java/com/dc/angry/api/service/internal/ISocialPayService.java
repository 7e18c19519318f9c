package com.dc.angry.api.service.internal;

import com.dc.angry.api.bean.service.pay.data.OrderInfo;
import com.dc.angry.base.task.ITask;

import java.util.List;

public interface ISocialPayService {

    /**
     * The orders paid on the platform and not yet consumed.
     */
    ITask<List<OrderInfo>> getUnconsumedOrdersInfo();

    /**
     * Hands the orders consumed meanwhile to the auto-consume listener.
     */
    void notifyConsumeChange();
}
