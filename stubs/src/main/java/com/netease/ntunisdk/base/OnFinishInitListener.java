// Stand-in for the UniSDK base (not served anywhere): the listener a channel's init answers.
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {
    void finishInit(int code);
}
