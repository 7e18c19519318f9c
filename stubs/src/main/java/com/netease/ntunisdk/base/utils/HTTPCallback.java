// Stand-in for the UniSDK base (not served anywhere): the answer of an HTTPQueue request.
package com.netease.ntunisdk.base.utils;

public interface HTTPCallback {
    /** ret is the response body, or null when the request could not be sent. */
    boolean processResult(String ret, String transParam);
}
