/*
 * Reads cached accounts from UniGlobalAssistant and sorts them into three lists that the getters
 * return directly, not as copies. init needs mAndroidService injected and mConfig stored by
 * onServiceLoad first, since it passes the activity and vk_game_id to UniGlobalAssistant before
 * parsing getFullAccounts. Each users entry becomes a VKUserInfo in the all list and, depending on
 * its loginType, may also go into the tourist or the other list.
 */
package com.dc.angry.plugin_wy_data_migrate;

import android.text.TextUtils;

import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.IWYDataMigrateService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IWYDataMigrateInnerService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.apt.ano.ServiceProviders;
import com.dc.angry.utils.log.Agl;
import com.netease.mpay.oversea.assistant.UniGlobalAssistant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@ServiceProviders(value = {
        @ServiceProvider(IWYDataMigrateInnerService.class),
        @ServiceProvider(IWYDataMigrateService.class)
})
public class VKDataMigrateService implements IWYDataMigrateService, IWYDataMigrateInnerService, IServiceLifecycle<DataMigrateConfig> {

    //all用户列表
    private final List<VKUserInfo> mVKAllUserInfoList = new ArrayList<>();
    //所有游客用户列表
    private final List<VKUserInfo> mVKTouristUserInfoList = new ArrayList<>();
    //所有非游客用户类型列表
    private final List<VKUserInfo> mVKOtherUserInfoList = new ArrayList<>();

    private DataMigrateConfig mConfig;

    public IAndroidService mAndroidService;

    @Override
    public List<VKUserInfo> getAllAccount() {
        return mVKAllUserInfoList;
    }

    // Returns an empty string, after logging, when getString throws, for example when the key is
    // absent, so callers never see the exception.
    public String getJsonObjectString(JSONObject account, String key) {
        String ret = "";
        try {
            ret = account.getString(key);
        } catch (Exception e) {
            Agl.e(e.getMessage());
        }
        return ret;
    }

    @Override
    public VKUserInfo getCurrentAccount() {
        return null;
    }

    @Override
    public List<VKUserInfo> getVKCacheOtherAccount() {
        return mVKOtherUserInfoList;
    }

    @Override
    public List<VKUserInfo> getVKCacheTouristAccount() {
        return mVKTouristUserInfoList;
    }

    @Override
    public void init() {
        UniGlobalAssistant.getInstance().init(mAndroidService.getActivity(),mConfig.vk_game_id);
        JSONObject accounts = UniGlobalAssistant.getInstance().getFullAccounts();
        try {
            // A missing users array, or a null result from getFullAccounts, ends in the outer
            // catch and leaves all lists unchanged.
            JSONArray users = accounts.getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                //解析json
                try {
                    // An entry that is not a JSONObject throws ClassCastException, which the inner
                    // catch logs before moving to the next index.
                    JSONObject account = (JSONObject) users.get(i);
                    String loginType = getJsonObjectString(account, "loginType");
                    String accountStr = getJsonObjectString(account, "account");

                    VKUserInfo vkUserInfo = new VKUserInfo(accountStr, loginType);
                    // Every parsed entry joins the all list first; the lists are only appended to,
                    // so calling init again adds the accounts a second time.
                    mVKAllUserInfoList.add(vkUserInfo);
                    //1: 游客
                    if ("1".equals(loginType) && !TextUtils.isEmpty(accountStr)) {
                        // Example: loginType "1" with account "abc" is a tourist; "1" with an
                        // empty account stays only in the all list; "2" goes to the other list.
                        mVKTouristUserInfoList.add(vkUserInfo);
                    } else if (!"1".equals(loginType)) {
                        mVKOtherUserInfoList.add(vkUserInfo);
                    }
                    Agl.i("VKDataMigrateService loginType:%s account:%s", loginType, accountStr);
                } catch (Exception e) {
                    Agl.e(e.getMessage());
                }
            }
        } catch (Exception e) {
            Agl.e(e.getMessage());
        }
    }

    @Override
    public void onServiceLoad(DataMigrateConfig config) {
        mConfig = config;
    }

    @Override
    public void onServiceStart() {
    }

    @Override
    public void onServiceUnload() {
    }
}
