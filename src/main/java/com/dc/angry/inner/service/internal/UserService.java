package com.dc.angry.inner.service.internal;

import com.dc.angry.api.service.internal.IUserService;

/**
 * The game user's state; no sign-in flow of this build logs a game user in.
 */
public class UserService implements IUserService {
    private volatile boolean mGameUserLogin;

    @Override
    public boolean isGameUserLogin() {
        return mGameUserLogin;
    }
}
