// Stand-in for the UniSDK base (not served anywhere): the host's listener for a channel's extendFuncCall answers.
package com.netease.ntunisdk.base;

public interface OnExtendFuncListener {
    void onExtendFuncCall(String json);
}
