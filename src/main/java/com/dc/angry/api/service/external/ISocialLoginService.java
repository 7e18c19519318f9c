/*
 * A third-party sign-in: login on an activity yields a UidAndToken, and getLoginInfo answers the
 * current one. A user-state listener stays registered until the action returned at registration
 * runs. SocialExFactory builds SocialEx errors; its single constant carries code 907001 and a
 * fixed message.
 */
package com.dc.angry.api.service.external;

import android.app.Activity;

import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.base.ex.DcEx;
import com.dc.angry.base.ex.IExFactory;
import com.dc.angry.base.proxy.IUserStateListener;
import com.dc.angry.base.task.ITask;

/**
 * Sign-in through a third party (the extra names which, e.g. "twitter").
 */
public interface ISocialLoginService {

    ITask<UidAndToken> login(Activity activity);

    UidAndToken getLoginInfo();

    void logout(Activity activity);

    boolean isTourist();

    /**
     * The returned action unregisters the listener.
     */
    Action0 registerUserStateListener(IUserStateListener callback);

    /**
     * A signed-in third-party user: its login type, id, token and extra data.
     */
    class UidAndToken {
        public final String loginType;
        public final String uid;
        public final String token;
        public final String extra;
        /**
         * Created per instance and mutable, so userEmail can be filled in after construction even
         * though the other fields are final.
         */
        public final UserInfo userInfo = new UserInfo();

        public UidAndToken(String loginType, String uid, String token, String extra) {
            this.loginType = loginType;
            this.uid = uid;
            this.token = token;
            this.extra = extra;
        }
    }

    class UserInfo {
        public String userEmail;
    }

    enum SocialExFactory implements IExFactory<SocialEx> {
        SOCIAL_ERROR(907001, "第三方登录发生了异常");

        private final int code;
        private final String message;

        SocialExFactory(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * All three create overloads end here, and any cause, subCode or subMsg that is not given
         * becomes null. For example, create() gives code 907001 with no cause.
         */
        @Override
        public SocialEx create(Throwable cause, Integer subCode, String subMsg) {
            return new SocialEx(message, code, cause, subCode, subMsg);
        }

        @Override
        public SocialEx create(Throwable cause) {
            return create(cause, null, null);
        }

        @Override
        public SocialEx create() {
            return create(null, null, null);
        }
    }

    class SocialEx extends DcEx {
        /**
         * Private, so a SocialEx can be made only inside ISocialLoginService, which here means
         * through SocialExFactory.
         */
        private SocialEx(String message, int code, Throwable cause, Integer subCode, String subMsg) {
            super(message, code, cause, subCode, subMsg);
        }
    }
}
