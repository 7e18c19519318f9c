package com.dc.angry.inner.service.internal;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ISocialLoginService;
import com.dc.angry.api.service.internal.IGatewayInnerService;
import com.dc.angry.api.service.internal.IUserService;

/**
 * The game user's state: the user a login service signed in, until it logs out; the gateway's
 * channel connects with the user.
 */
public class UserService implements IUserService {
    private volatile ISocialLoginService.UidAndToken mGameUser;

    @Override
    public boolean isGameUserLogin() {
        return mGameUser != null;
    }

    @Override
    public void setGameUser(String provider, ISocialLoginService.UidAndToken user) {
        mGameUser = user;
        IGatewayInnerService gateway = ServiceFinderProxy.findService(IGatewayInnerService.class);
        if (gateway instanceof GatewayInnerService) {
            ((GatewayInnerService) gateway).setConnected(user != null);
        }
    }
}
