/*
 * JSON keys of extendFunc requests and replies; InMobiAdImpl uses all of them except errorCode and
 * errorMsg.
 */
package com.netease.ntunisdk.inmobiad;

public interface UniExtendFiled {
    String channel = "channel";
    String methodId = "methodId";
    String subChannel = "subChannel";
    String respCode = "respCode";
    String respMsg = "respMsg";
    String errorCode = "errorCode";
    String errorMsg = "errorMsg";
}
