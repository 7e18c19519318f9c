package com.dc.angry.api.service.external;

import com.dc.angry.base.task.ITask;

/**
 * Logs the game user in and out through one provider (the extra names which, e.g. "twitter").
 */
public interface ILoginService {

    /**
     * Signs in on the current activity; the task answers the signed-in user.
     */
    ITask<ISocialLoginService.UidAndToken> login();

    void logout();
}
