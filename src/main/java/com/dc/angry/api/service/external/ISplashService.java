/*
 * Declares a showing check, a setter for the end callback, and stop.
 */
package com.dc.angry.api.service.external;

import com.dc.angry.base.arch.action.Action0;

public interface ISplashService {

    boolean isShowing();

    void setSplashEndCallback(Action0 gameAction);

    void stop();
}
