/*
 * Boolean result callback that Tools.GotoURL hands to NetworkUtils.GotoURL.
 */
package com.dc.kailashandroidhelper.Action;

public interface GoToURLCallback {
    void OnComplete(boolean result);
}
