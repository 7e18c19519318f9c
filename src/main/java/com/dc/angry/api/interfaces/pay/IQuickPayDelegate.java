package com.dc.angry.api.interfaces.pay;

/**
 * 快速支付的支付流程
 */
public interface IQuickPayDelegate extends IPayDelegate {
}
