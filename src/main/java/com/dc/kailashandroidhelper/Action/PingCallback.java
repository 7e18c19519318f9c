/*
 * Receives the PingResult of an asynchronous ping started by Tools.PingAsync.
 */
package com.dc.kailashandroidhelper.Action;

import com.dc.kailashandroidhelper.Defines.PingResult;

public interface PingCallback {
    void OnComplete(PingResult result);
}
