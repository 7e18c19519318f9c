package com.dc.angry.api.service.external;

import java.util.List;

/**
 * The accounts an earlier client of the game left on the device.
 */
public interface IWYDataMigrateService {

    void init();

    List<VKUserInfo> getAllAccount();

    VKUserInfo getCurrentAccount();

    class VKUserInfo {
        public final String account;
        public final String loginType;

        public VKUserInfo(String account, String loginType) {
            this.account = account;
            this.loginType = loginType;
        }
    }
}
