/*
 * JSON keys that extendFunc reads from requests and writes into replies as respCode and respMsg.
 */
package com.netease.ntunisdk.dtExchange;

public interface UniExtendFiled {
    String channel = "channel";
    String methodId = "methodId";
    String subChannel = "subChannel";
    String respCode = "respCode";
    String respMsg = "respMsg";
    String errorMsg = "errorMsg";
    String errorCode = "errorCode";
}
