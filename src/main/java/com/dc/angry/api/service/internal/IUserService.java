package com.dc.angry.api.service.internal;

import com.dc.angry.api.service.external.ISocialLoginService;

public interface IUserService {

    boolean isGameUserLogin();

    /**
     * Records the game user signed in through provider (e.g. "twitter"); a null user logs out.
     */
    void setGameUser(String provider, ISocialLoginService.UidAndToken user);
}
