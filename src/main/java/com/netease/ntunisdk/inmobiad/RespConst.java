/*
 * Codes and messages written as respCode and respMsg in extendFunc replies; paramErrorMsg has the
 * field name appended to it.
 */
package com.netease.ntunisdk.inmobiad;

public interface RespConst {
    int success = 0;
    String successMsg = "success";
    int noMethodId = 1;
    String noMethodIdMsg = "the methodId not exist";
    int paramError = 2;
    String paramErrorMsg = "error in the input, please check ";
    int exception = 999;
}
