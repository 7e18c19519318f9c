/*
 * Response codes and messages that go into extension replies; paramErrorMsg is followed by the
 * name of the bad field.
 */
package com.netease.ntunisdk.dtExchange;

public interface RespConst {
    int success = 0;
    int exception = 999;
    String successMsg = "success";

    int noMethodId = 1;
    String noMethodIdMsg = "the methodId not exist";

    int paramError = 2;
    String paramErrorMsg = "error in the input, please check ";
}
