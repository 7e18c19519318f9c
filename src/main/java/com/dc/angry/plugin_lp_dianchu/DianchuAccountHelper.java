/*
 * Static helpers for the SDK's account layer, sharing state held in DianchuSdkManager and in this
 * class's static fields. Strings are read from resources that have the SDK language applied, and
 * fall back to the app context's defaults. Accounts reach the local database in three ways: from
 * the legacy JSON cache migration, from a device-account sync, and from login results. The sync
 * runs two device lookups, and each one ends with a MSG_SYNC_ACCOUNTS message. handleSyncMessage
 * imports the collected IDs on the second message. A device login ID is resolved by a fallback
 * chain (OAID, cached ID, stored ID, generated ID), and each ID is checked on the server at a
 * level that picks the next step.
 */
package com.dc.angry.plugin_lp_dianchu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dc.angry.api.bean.service.pay.data.OrderInfo;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.internal.IDeviceInnerService;
import com.dc.angry.api.service.internal.IProtocolInnerService;
import com.dc.angry.api.service.internal.ISocialPayService;
import com.dc.angry.base.arch.action.Action0;
import com.dc.angry.base.arch.action.Action2;
import com.dc.angry.base.task.IAwait;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.base.task.api.IDisposable;
import com.dc.angry.plugin_lp_dianchu.base.EntryViewManager;
import com.dc.angry.plugin_lp_dianchu.bean.OldAccountBean;
import com.dc.angry.plugin_lp_dianchu.bean.ResultBean;
import com.dc.angry.plugin_lp_dianchu.behavior.BehaviorBean;
import com.dc.angry.plugin_lp_dianchu.behavior.BehaviorTracker;
import com.dc.angry.plugin_lp_dianchu.comm.ResultAwait;
import com.dc.angry.plugin_lp_dianchu.db.AccoutDao;
import com.dc.angry.plugin_lp_dianchu.db.AppDatabase;
import com.dc.angry.plugin_lp_dianchu.db.GameAccountBean;
import com.dc.angry.plugin_lp_dianchu.help.RequestHelper;
import com.dc.angry.plugin_lp_dianchu.language.LanguageHelper;
import com.dc.angry.plugin_lp_dianchu.response.UserNriclinfoBean;
import com.dc.angry.plugin_lp_dianchu.service.LoginStatus;
import com.dc.angry.plugin_lp_dianchu.tools.CacheCipher;
import com.dc.angry.plugin_lp_dianchu.tools.DeviceIdHelper;
import com.dc.angry.plugin_lp_dianchu.tools.LoginPageHelper;
import com.dc.angry.plugin_lp_dianchu.tools.SdkConstants;
import com.dc.angry.plugin_lp_dianchu.tools.ToastHelper;
import com.dc.angry.plugin_lp_dianchu.ui.UserCenterActivity;
import com.dc.angry.utils.common.DeviceUtil;
import com.dc.angry.utils.common.StringUtils;
import com.dc.angry.utils.common.UIHandler;
import com.dc.angry.utils.common.UIUtils;
import com.dc.angry.utils.common.ViewCalculateUtil;
import com.dc.angry.utils.log.Agl;
import com.dc.angry.utils.sp.PreferManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Account helpers: localized strings, account DB syncing, old cache migration, device login checks and protocol pages.
 */
public class DianchuAccountHelper {
    /**
     * Message code for the sync handler. handleSyncMessage counts two of these before it imports
     * the collected device accounts.
     */
    public static final int MSG_SYNC_ACCOUNTS = 7;

    // re-entry guard for syncCurrentAccount
    public static AtomicBoolean loginInProgress = new AtomicBoolean(false);
    /**
     * Counts MSG_SYNC_ACCOUNTS messages. When it reaches 2 the import runs, and it is then set to
     * -1 so that later messages are ignored for the rest of the process.
     */
    public static int syncCount = 0;
    public static boolean isInitialized;
    /**
     * Account IDs returned by the device lookups, minus the queried ID itself.
     * collectDeviceAccounts appends under the class lock, and handleSyncMessage imports and clears
     * them.
     */
    public static final List<String> pendingAccountIds = new ArrayList<>();


    /**
     * Reads the array from the language-applied resources. Only an empty array falls back to the
     * app context's default resources; a non-empty one is logged and returned unchanged.
     */
    public static String[] getStringArray2(int res){
        Resources resources = getLocalizedResources();
        String[] stringArray = resources.getStringArray(res);
        if (stringArray.length==0) {
            // 如果本地化资源为空，返回默认资源
            return DianchuSdkManager.getInstance().getContext().getResources().getStringArray(res);
        }else {
            // The joined text, such as "a,b,", is only for the log line; the returned array is
            // untouched.
            StringBuilder builder = new StringBuilder();
            for (String s : stringArray) {
                builder.append(s).append(",");
            }
            Agl.d("dianchuText>>>:　" +builder);
        }
        return stringArray;
    }
    
    /**
     * Single-string version of the same fallback: an empty localized value is looked up again in
     * the default context resources. A non-empty value is logged first.
     */
    public static String getString2(int res){
        Resources resources = getLocalizedResources();
        String string = resources.getString(res);

        // 如果本地化资源为空，返回默认资源
        if (TextUtils.isEmpty(string)) {
            return DianchuSdkManager.getInstance().getContext().getResources().getString(res);
        }
        Agl.d("dianchuText>>>:　" +string );

        return string;
    }
    
    /**
     * Upserts one row keyed by uid. It loads the existing bean or creates a new one, then
     * overwrites the tokens and type, adds one to the login count, stamps the current time, and
     * inserts the row. Account and password are replaced only when non-empty, so a save with only
     * tokens keeps the stored credentials.
     */
    public static void saveAccount(String uid, String long_token, String refresh_token,
                                    String user_name, String type, String account, String password) {
        AccoutDao accoutDao = AppDatabase.getInstance().getAccountDao();
        GameAccountBean gameAccountBean = accoutDao.getAccountToUid(uid);
        if (gameAccountBean == null) {
            gameAccountBean = new GameAccountBean(uid);
        }
        if (!TextUtils.isEmpty(account)) {
            gameAccountBean.setAccount(account);
        }
        if (!TextUtils.isEmpty(password)) {
            gameAccountBean.setPassword(password);
        }
        
        // Adds one to whatever count the loaded or new bean carries, so every save of the same uid
        // raises it by one.
        gameAccountBean.setCount(gameAccountBean.getCount() + 1);
        gameAccountBean.setLast_login_time(System.currentTimeMillis());
        // Type "1005" is stored as "1003", so every later check in this method sees "1003". Its
        // time is set 60000 ms before the first "1003" row the DAO returns. For example, if that
        // row holds 1000060000, this bean gets 1000000000 and sorts just behind it. With no "1003"
        // row, the current time set above is kept.
        if ("1005".equals(type)) {
            List<GameAccountBean> account1 = accoutDao.getAccountByType("1003");
            if (account1 != null && !account1.isEmpty()) {
                gameAccountBean.setLast_login_time(account1.get(0).getLast_login_time() - 60000);
            }
            type = "1003";
        }
        
        gameAccountBean.setRefresh_token(refresh_token);
        gameAccountBean.setLonge_token(long_token);
        gameAccountBean.setType(type);
        gameAccountBean.setDelete(false);
        // An empty incoming name keeps the name already on the bean. Without one, it becomes "" so
        // that the length check below never sees null.
        if (TextUtils.isEmpty(user_name)) {
            if (!TextUtils.isEmpty(gameAccountBean.getUser_name())) {
                user_name = gameAccountBean.getUser_name();
            } else {
                user_name = "";
            }
        }
        
        // 手机号脱敏处理 (仅针对手机号登录类型)
        if ("100".equals(type) && user_name.length() == 11) {
            user_name = user_name.substring(0, 3) + "****" + user_name.substring(7, 11);
            gameAccountBean.setUser_name(user_name);
            gameAccountBean.setPhoneNum(user_name);
        } else {
            gameAccountBean.setUser_name(user_name);
        }
        
        // Types other than "1003" and "1009" become the current account. The bean is handed to the
        // manager, and the current flag is cleared on every stored row. The insert comes after
        // updateAll, so this bean's own true flag is written last.
        if (!"1003".equals(type) && !"1009".equals(type)) {
            gameAccountBean.setCurrentLoginAccount(true);
            DianchuSdkManager.getInstance().setCurrentAccount(gameAccountBean);
            List<GameAccountBean> all = accoutDao.getAccount();
            if (all != null && !all.isEmpty()) {
                for (GameAccountBean bean : all) {
                    bean.setCurrentLoginAccount(false);
                }
                accoutDao.updateAll(all);
            }
        }
        
        accoutDao.insertAccount(gameAccountBean);
    }

    /**
     * Picks the label by type: the phone number for "100", the account for "1002" and "1003", and
     * the DC label for "-2". Any other type uses the stored user name, with the DC label when that
     * name is empty.
     */
    public static String getDisplayName(GameAccountBean gameAccountBean) {
        if ("100".equals(gameAccountBean.getType())) {
            return gameAccountBean.getPhoneNum();
        }
        if ("1002".equals(gameAccountBean.getType()) || "1003".equals(gameAccountBean.getType())) {
            return gameAccountBean.getAccount();
        }
        if ("-2".equals(gameAccountBean.getType())) {
            return buildDcAccountName(gameAccountBean.getUid());
        }
        String user_name = gameAccountBean.getUser_name();
        if (TextUtils.isEmpty(user_name)) {
            user_name = buildDcAccountName(gameAccountBean.getUid());
        }
        return user_name;
    }

    /**
     * Fills only an empty list; a non-empty list is returned as is. Providers for the social
     * service are fetched from the package service. The first "dianchu" entry and the first ""
     * entry are removed (List.remove(Object) drops one match each), and the rest is appended to
     * the caller's list, which is also returned.
     */
    public static List<String> appendServiceProviders(List<String> list, String socialService) {
        if (!list.isEmpty()) {
            return list;
        }
        IPackageService packageService = ServiceFinderProxy.findService(IPackageService.class);
        if (packageService == null) {
            return list;
        }
        List<String> providers = packageService.getServiceProviders(socialService);
        if (providers != null) {
            providers.remove("dianchu");
            providers.remove("");
            list.addAll(providers);
        }
        return list;
    }

    /**
     * Every view change is posted to the main handler. With phone login enabled, the requested
     * value applies directly. Otherwise a show request always applies, and a hide request becomes
     * "visible if the channel list is non-empty", which is fetched off the main thread.
     */
    public static void updateEntryVisibility(boolean isShow) {
        if (DianchuSdkManager.getInstance().isPhoneLoginEnabled()) {
            DianchuSdkManager.getInstance().getMainHandler().post(() -> {
                EntryViewManager.getInstance().setEntryVisible(isShow);
            });
            return;
        }
        if (isShow) {
            DianchuSdkManager.getInstance().getMainHandler().post(() -> {
                EntryViewManager.getInstance().setEntryVisible(true);
            });
            return;
        }
        // With phone login and the channel list both disabled, a hide request is dropped and the
        // entry keeps its current state.
        if (!DianchuSdkManager.getInstance().isChannelListEnabled()) return;
        UIHandler.INSTANCE.runOnSubThread(() -> {
            List list = DianchuSdkManager.getInstance().getChannelList();
            DianchuSdkManager.getInstance().getMainHandler().post(() -> {
                EntryViewManager.getInstance().setEntryVisible(!list.isEmpty());
            });
        });
    }
    /**
     * The guard is set here and not cleared in this method, so later calls return early until
     * something else resets it. The tip is shown on the manager's current activity, labelled with
     * getDisplayName.
     */
    public static void syncCurrentAccount() {
        if (loginInProgress.get()) {
            return;
        }
        loginInProgress.set(true);
        GameAccountBean loginUid = DianchuSdkManager.getInstance().getCurrentAccount();
        String name = getDisplayName(loginUid);
        DianchuSdkManager.getInstance().showLoginSuccessTips(name, DianchuSdkManager.getInstance().getActivity());
    }
    /**
     * Resolves an ID for device login and passes it, with the server result or null, to action2. A
     * cached OAID is passed straight away with a null result and no server check. Otherwise the
     * device service's OAID is checked at level 0. An empty OAID, an error, or a missing device
     * service moves to the cached-device step.
     */
    public static void loginWithOaidOrDevice(final Action2<String, ResultBean> action2) {
        String loginOaid = DianchuSdkManager.getInstance().getOaid();

        // 策略1：如果 OAID 已缓存，直接使用
        if (TextUtils.isEmpty(loginOaid)) {
            IDeviceInnerService deviceService = DianchuSdkManager.getInstance().getDeviceService();
            if (deviceService != null) {
                deviceService.wrapperOaid().await(new Tasker.StubAwait<String>() {
                    @Override
                    public void onSuccess(String oaid) {
                        if(TextUtils.isEmpty(oaid)){
                            // 策略2：OAID 为空，降级到缓存的设备ID连接
                            loginWithCachedDevice(action2);
                        }else {
                            // 尝试用 OAID 检查
                            checkDeviceRegistered(oaid, 0, action2);

                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        loginWithCachedDevice(action2);
                    }
                });

            }else {
                loginWithCachedDevice(action2);
            }
        } else {
            action2.call(loginOaid,null);
        }

    }

    /**
     * Normalizes the ID by removing hyphens and lowercasing it ("AB-CD-12" becomes "abcd12"), then
     * asks the server whether it is registered. On yes, action2 gets the normalized ID and the ID
     * is saved as the device login ID. On no, level 0 goes to loginWithCachedDevice, level 1 to
     * loginWithDeviceOrAnonymous, and level 2 returns the generated ID. Any other level leaves
     * action2 uncalled.
     */
    public static void checkDeviceRegistered(String deviceId, int level, final Action2<String, ResultBean> action2) {
        Map<String , Object> map = new HashMap<>();
        final String reallyId;
        map.put("device_id", reallyId=deviceId.replace("-","").toLowerCase());
        DianchuSdkManager.getInstance().request(map,"usercenter/dcsdk/CheckDeviceRegistered").await(new ResultAwait<ResultBean>() {
            @Override
            public void onResult(ResultBean resultBean) {
                if (resultBean.getCode() == 0) {
                    // Reads the boolean at data.registered in the response body.
                    boolean exist = JSON.parseObject(resultBean.getBody()).getJSONObject("data").getBoolean("registered");
                    if (exist) {
                        action2.call(reallyId, resultBean);
                        // The callback runs before the ID is written to device preferences.
                        PreferManager.useDevice().set("dianchu_device_login_id",reallyId);
                    } else {
                        // 未注册，根据策略降级
                        if (level == 0) {
                            // OAID 未注册，策略2：降级到缓存设备ID
                            loginWithCachedDevice(action2);
                        } else if (level == 1) {
                            // 缓存设备ID 未注册，继续降级
                            loginWithDeviceOrAnonymous(action2);
                        } else if (level == 2) {
                            // 仍未注册，使用生成的设备ID
                            String deviceIds = DeviceIdHelper.getGeneratedDeviceId();
                            action2.call(deviceIds,resultBean);
                        }
                    }
                } else {
                    // A non-zero result code ends the chain with an empty ID; the result is passed
                    // along so the caller can inspect it.
                    action2.call("",resultBean);
                }
            }
        });
    }
    /**
     * Second step of the chain. When phone login is disabled and a cached device ID exists, that
     * ID is checked at level 1. Every other case goes straight to the stored-ID step.
     */
    public static void loginWithCachedDevice(Action2<String, ResultBean> action2) {
            if (!DianchuSdkManager.getInstance().isPhoneLoginEnabled()){
                String cachedDeviceId = DeviceIdHelper.getCachedDeviceId();
                if (!TextUtils.isEmpty(cachedDeviceId)) {
                    checkDeviceRegistered(cachedDeviceId, 1, action2);
                }else {
                    loginWithDeviceOrAnonymous(action2);
                }
            }else {
                loginWithDeviceOrAnonymous(action2);
            }
    }
    /**
     * Last step of the chain. A stored device ID is checked at level 2, whose only fallback is the
     * generated ID. Without a stored ID, the generated ID is returned with a null result and no
     * server check.
     */
    public static void loginWithDeviceOrAnonymous(Action2<String, ResultBean> action2) {
        String deviceId = DeviceIdHelper.getStoredDeviceId();
        if (!TextUtils.isEmpty( deviceId)) {
            checkDeviceRegistered(deviceId, 2, action2);
        }else {
            action2.call(DeviceIdHelper.getGeneratedDeviceId(),null);
        }

    }
    /**
     * Reapplies the SDK language to the current activity's base context on every lookup before
     * returning the manager's resources, so it needs an activity to be set.
     */
    public static Resources getLocalizedResources() {
        LanguageHelper.applyLanguage(DianchuSdkManager.getInstance().getActivity().getBaseContext());
        return DianchuSdkManager.getInstance().getResources();
    }
    /**
     * Builds "DC" plus the last six characters of the uid; a uid of five or fewer characters is
     * used whole. For example, "1234567890" gives "DC567890" and "123" gives "DC123".
     */
    public static String buildDcAccountName(String uid) {
        if (uid.length() <= 5) return "DC"+uid;
        return "DC" + uid.substring(uid.length() - 6);
    }
    /**
     * Clears the manager's login cache, then overlays a tip at the top centre of the content root
     * with the formatted success text. The tip fades in and out and is removed when the animation
     * ends. If the root is not a FrameLayout, only the cache is cleared.
     */
    public static void showLoginSuccessTips(String displayName, Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        DianchuSdkManager.getInstance().clearLoginCache();
        if (contentView instanceof FrameLayout) {
            final FrameLayout container = (FrameLayout) contentView;
            final View tipView = View.inflate(activity, R.layout.tips_success_into_game, null);
            TextView tipTextView = (TextView) tipView.findViewById(R.id.tip_success_into_game_tv);
            ViewCalculateUtil.setTextSize(tipTextView, 28);
            tipTextView.setText(StringUtils.safeFormat(getString2(R.string.sdk_success_info_game_tips), displayName));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, UIUtils.getUIUtils().getWidth(54));
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // Orientation value 1 gets a larger top margin: 43 scaled units instead of 23.
            if (DianchuSdkManager.getInstance().getScreenOrientation() == 1) {
                params.topMargin = UIUtils.getUIUtils().getHeight(43);
            } else {
                params.topMargin = UIUtils.getUIUtils().getHeight(23);
            }
            tipView.setLayoutParams(params);
            container.addView(tipView);
            ViewCalculateUtil.setViewGroupLayoutParam(tipView,679,84);

            // Nine keyframes split the 3000 ms animation's progress into eight equal steps. The
            // tip fades in over the first eighth, stays opaque, and fades out over the last
            // eighth.
            ObjectAnimator animator = ObjectAnimator.ofFloat(tipView,
                    "Alpha", 0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F);
            animator.setDuration(3000L);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removing the view on end stops tips from piling up across repeated logins.
                    container.removeView(tipView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            animator.start();
        }
    }
    /**
     * One-time import of the legacy account cache, guarded by the "long9_json_cache" flag. Once
     * the flag is set, the method returns without calling onFinish. A missing file sets the flag
     * and calls onFinish. Otherwise the contents are parsed as plain JSON, decrypted and parsed
     * again if needed, and each entry is saved through the manager. An exception is logged and
     * leaves the flag unset, so a later call retries.
     */
    public static void migrateOldCache(Action0 onFinish) {
        final String JSON_FILE_NAME = "longe9.json";
        if (!PreferManager.get("long9_json_cache", false)) {
            BehaviorBean behaviorBean = new BehaviorBean();
            BehaviorTracker.start("account_cache", behaviorBean);
            FileInputStream fis = null;
            ByteArrayOutputStream bos = null;
            try {
                // The cache file is app_data/longe9.json under the app's data directory.
                File file = new File(DianchuSdkManager.getInstance().getContext().getApplicationInfo().dataDir + File.separator + "app_data" + File.separator + JSON_FILE_NAME);
                if (!file.exists()) {
                    Agl.d("dianchuSDK>>>: 获取缓存结束");
                    onFinish.call();
                    PreferManager.set("long9_json_cache", true);
                    return;
                }
                fis = new FileInputStream(file);
                byte[] buffer = new byte[2048];
                int read = -1;
                bos = new ByteArrayOutputStream();
                while ((read = fis.read(buffer)) != -1) {
                    bos.write(buffer, 0, read);
                }
                // ByteArrayOutputStream.toString decodes with the platform default charset.
                String cacheDate = bos.toString();
                Agl.d("dianchuSDK>>>: cacheDate length: " + cacheDate.length());
                OldAccountBean json = null;
                try {
                    json = JSON.parseObject(cacheDate, OldAccountBean.class);
                } catch (Exception e) {
                    Agl.e("dianchuSDK>>>: " + e.getMessage());
                }
                // The first parse may have thrown or returned null; either way the text is treated
                // as encrypted and parsed once more. An exception here reaches the outer catch.
                if (null == json) {
                    cacheDate = CacheCipher.decrypt(cacheDate);
                    Agl.d("dianchuSDK>>>: cacheDate-decryptJson length: " + (cacheDate == null ? 0 : cacheDate.length()));
                    json = JSON.parseObject(cacheDate, OldAccountBean.class);
                }
                if (null != json) {
                    final AccoutDao accoutDao = AppDatabase.getInstance().getAccountDao();
                    if (null != json.getAccounts() && !json.getAccounts().isEmpty()) {
                        List<List<String>> accounts = json.getAccounts();
                        // Reverses in place so the last entries are saved first. Each save uses
                        // the current time, so the original first entries end up with the latest
                        // login times.
                        Collections.reverse(accounts);
                        for (List<String> account : accounts) {
                            if (null != account) {
                                // Each entry is [account, password, optional marker]; entries with
                                // fewer than two items are skipped.
                                if (account.size() < 2) continue;
                                String newAccount = account.get(0);
                                String password = account.get(1);
                                boolean isOneAccount = false;
                                // An entry is sent down the "1006" path when it has three items,
                                // its name does not start with "DC" and the marker is "2", or when
                                // its name equals the current OAID or device ID.
                                if (account.size() == 3 && (!newAccount.startsWith("DC") && "2".equals(account.get(2)))){
                                    isOneAccount = true;
                                }
                                if (!isOneAccount) {
                                    String oaid = DianchuSdkManager.getInstance().getOaid();
                                    String deviceID = DianchuSdkManager.getInstance().getDeviceId();
                                    if (newAccount.equals(oaid) || deviceID.equals(newAccount)) isOneAccount = true;
                                }
                                if (isOneAccount) {
                                    Agl.d("dianchuSDK>>>: account: " + newAccount);
                                    behaviorBean.account = newAccount;
                                    behaviorBean.behavior_id = "behavior_0004";
                                    BehaviorTracker.record("account_cache", behaviorBean);
                                    // The uid is the name followed by the current millis, for
                                    // example "abc" becomes "abc1700000000000". Name and account
                                    // are both set to the old name.
                                    DianchuSdkManager.getInstance().saveAccount(  "" +newAccount + "" + System.currentTimeMillis(), "", "", newAccount, "1006", newAccount, password);
                                } else {
                                    // Only this branch skips names already in the database; the
                                    // "1006" branch saves again without checking.
                                    List<String> account1 = accoutDao.getAccountByAccount(newAccount);
                                    if (!account1.contains(newAccount)) {
                                        String type = "1003";// 账号登录
                                        // For names with an underscore, the text before the first
                                        // "_" is the prefix. "device", "email" and "account"
                                        // prefixes are skipped, as are known social prefixes that
                                        // are not in the supported list. For example, "email_x" is
                                        // never imported.
                                        if (newAccount.contains("_")) {
                                            String[] split = newAccount.split("_");
                                            if (split.length > 0) {
                                                String prefix = split[0];
                                                List<String> supports = DianchuSdkManager.getInstance().getSupportedSocialTypes();

                                                // device、email 和 普通登录账号不放入账号管理
                                                if ("device".equals(prefix) || "email".equals(prefix)||"account".equals(prefix)) {
                                                    continue;
                                                }

                                                if (SdkConstants.SOCIAL_LOGIN_TYPES.containsKey(prefix) && !supports.contains(prefix)) {
                                                    // 不在支持列表中的第三方账号，不放入账号管理
                                                    continue;
                                                }
                                            }
                                        }

                                        Agl.d("dianchuSDK>>>: account: " + newAccount);
                                        behaviorBean.account = newAccount;
                                        behaviorBean.behavior_id = "behavior_0004";
                                        BehaviorTracker.record("account_cache", behaviorBean);
                                        DianchuSdkManager.getInstance().saveAccount("" + newAccount + "" + 
                                                System.currentTimeMillis(), "", "", newAccount, type, newAccount, password);
                                    }
                                }
                            }
                        }
                    }
                    // 导入第三方登录账号
                    String loginPlatform = json.getLoginPlatform();
                    // The old third-party login is saved as "<platform>_<thirdUid>" with type
                    // "1003" and an empty password. It is skipped when the platform is empty or
                    // "radical", or when that account already exists.
                    if (!TextUtils.isEmpty(loginPlatform) && !"radical".equals(loginPlatform)) {
                        String account2 = loginPlatform + "_" + json.getThirdUid();
                        List<String> account3 = accoutDao.getAccountByAccount(account2);
                        if (!account3.contains(account2)) {
                            String type = "1003";
                            behaviorBean.account = account2;
                            behaviorBean.behavior_id = "behavior_0004";
                            BehaviorTracker.record("account_cache", behaviorBean);
                            DianchuSdkManager.getInstance().saveAccount(account2 + System.currentTimeMillis(), "", "", account2, type, account2, "");
                        }
                    }

                    // Reached only when a bean was parsed. If both parses give null, onFinish is
                    // not called and the flag stays unset.
                    Agl.d("dianchuSDK>>>: 获取缓存结束");
                    onFinish.call();
                    PreferManager.set("long9_json_cache", true);
                }
            } catch (Exception e) {
                Log.e("dianchuSDK>>>: ", e.getMessage(), e);
            } finally {
                // Runs on every path, including the missing-file return, because that return
                // passes through finally.
                BehaviorTracker.finish("account_cache", new BehaviorBean());
                try {
                    if (null != fis) fis.close();
                } catch (IOException e) {
                    Agl.e("dianchuSDK>>>: ", e.getMessage());
                }
                try {
                    if (null != bos) bos.close();
                } catch (IOException e) {
                    Agl.e("dianchuSDK>>>: ", e.getMessage());
                }
            }
        }
    }
    /**
     * Appends each server account except the queried ID, then sends one sync message. Being
     * synchronized on the class keeps appends from the two concurrent lookups apart. The list
     * elements are read as strings.
     */
    public static synchronized void collectDeviceAccounts(JSONArray accountList, String deviceId) {
        for (String account : (Iterable<String>) (Iterable) accountList) {
            if (deviceId.equals(account)) {
            } else {
                pendingAccountIds.add(account);
            }
        }
        DianchuSdkManager.getInstance().getSyncHandler().sendEmptyMessage(MSG_SYNC_ACCOUNTS);
    }
    /**
     * Runs once per device; handleSyncMessage sets "get_accounts" after a successful import. It
     * starts two lookups: the device ID (unless empty or of type "uuid") and the cached OAID
     * (unless empty or equal to the device ID). A skipped lookup sends its own MSG_SYNC_ACCOUNTS,
     * so the handler still counts two.
     */
    public static void syncDeviceAccounts() {
        if (((Boolean) PreferManager.useDevice().get("get_accounts", false))) {
            return;
        }
        String deviceId = DeviceUtil.getDeviceId();
        String type = (String) PreferManager.useDevice().get("DCDeviceIdType", "");
        if (!TextUtils.isEmpty(deviceId) && !"uuid".equals(type)) {
            fetchAccountsByDevice(deviceId);
        } else {
            Handler handler = DianchuSdkManager.getInstance().getSyncHandler();
            Message obtainMessage = handler.obtainMessage();
            obtainMessage.what = MSG_SYNC_ACCOUNTS;
            handler.sendMessage(obtainMessage);
        }
        String oaid = DeviceIdHelper.getCachedOaid();
        if (!TextUtils.isEmpty(oaid) && !oaid.equals(deviceId)) {
            fetchAccountsByDevice(oaid);
        } else {
            Handler handler2 = DianchuSdkManager.getInstance().getSyncHandler();
            Message obtainMessage2 = handler2.obtainMessage();
            obtainMessage2.what = MSG_SYNC_ACCOUNTS;
            handler2.sendMessage(obtainMessage2);
        }
    }
    /**
     * Returns "" when isWsyMode is on. Otherwise it returns the first mail entry whose mail_type
     * is "1", or "" if there is none.
     */
    public static String getBoundEmail(UserNriclinfoBean.DataEntity dataEntity) {
        if (DianchuSdkManager.getInstance().isWsyMode()) return "";
        for (UserNriclinfoBean.EmailData email_info : dataEntity.getMail_info_list()) {
            if ("1".equals(email_info.mail_type)) return email_info.mail;
        }
        return "";
    }
    /**
     * On each sync message the count goes 0→1 (nothing happens), then 1→2, which runs the import
     * and sets the count to -1. Every collected ID is reported as behavior_0096, even if it is
     * already stored. Only new ones are saved, with type "1005". The flag is set and the list
     * cleared only on success. An exception leaves the count at -1, so nothing retries in this
     * process.
     */
    public static void handleSyncMessage(Message message) {
        if (message.what == MSG_SYNC_ACCOUNTS) {
            int count = syncCount;
            if (count == -1) return;
            int next = count + 1;
            syncCount = next;
            // 两路设备账号查询都结束后才导入
            if (next == 2) {
                syncCount = -1;
                try {
                    AccoutDao accoutDao = AppDatabase.getInstance().getAccountDao();
                    BehaviorBean behaviorBean = new BehaviorBean();
                    for (String accId : pendingAccountIds) {
                        List<String> account = accoutDao.getAccountByAccount(accId);
                        behaviorBean.account = accId;
                        behaviorBean.behavior_id = "behavior_0096";
                        BehaviorTracker.report("other", behaviorBean);
                        if (account.contains(accId)) continue;
                        DianchuSdkManager.getInstance().saveAccount(accId + System.currentTimeMillis(), "", "", accId, "1005", accId, "");
                    }
                    PreferManager.useDevice().set("get_accounts", true);
                    pendingAccountIds.clear();
                } catch (Exception e) {
                    Agl.e("dianchuSDK>>>: ", e.getMessage());
                }
            }
        }
    }
    /**
     * Posts the device ID to the account-list endpoint. Only a zero code forwards the list to
     * collectDeviceAccounts, which then sends the sync message.
     */
    public static void fetchAccountsByDevice(String deviceId) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("device_id", deviceId);
        RequestHelper.post(hashMap, "usercenter/dcsdk/ListWSYAccountByDeviceId").await(new ResultAwait<ResultBean>() {
            @Override
            public void onResult(ResultBean r) {
                if (r.getCode() == 0) {
                    collectDeviceAccounts(JSON.parseObject(r.getBody()).getJSONObject("data").getJSONArray("account_list"), deviceId);
                }
            }
        });
    }

    public static void showToast(String s, Context context) {
        ToastHelper.show(s, context);
    }

    public static void showToastWithSubtitle(String s, String s1, Context context) {
        ToastHelper.show(s, s1, context);
    }

    /**
     * Sets LoginStatus.step to 6 and, if requested, login mode 1. It reads the time-sorted
     * accounts on the calling thread, then posts the account list page when any exist and the
     * login page otherwise.
     */
    public static void refreshAccountList(boolean refresh2Login) {
        LoginStatus.step = 6;
        final List<GameAccountBean> allAccounts = AppDatabase.getInstance().getAccountDao().getAccountByTimeSort();
        if (refresh2Login) {
            DianchuSdkManager.getInstance().setLoginMode(1);
        }
        if (null != allAccounts && !allAccounts.isEmpty()) {
            DianchuSdkManager.getInstance().getMainHandler().post(LoginPageHelper::showAccountList);
        } else {
            DianchuSdkManager.getInstance().getMainHandler().post(LoginPageHelper::showLoginPage);
        }
    }

    /**
     * Does nothing without a protocol service. Inside UserCenterActivity it opens the
     * non-translucent page; any other activity gets the FormActivity variant.
     */
    public static void showUserAgreement(final Activity activity) {
        IProtocolInnerService iProtocolInnerService = DianchuSdkManager.getInstance().getProtocolService();
        if (iProtocolInnerService == null) {
            return;
        }
        if (activity instanceof UserCenterActivity) {
            iProtocolInnerService.showUserAgreementNoTranslucent(activity);
        } else {
            iProtocolInnerService.showUserAgreementFormActivity(activity);
        }
    }

    /**
     * Same choice as the user agreement: the non-translucent page inside UserCenterActivity,
     * otherwise the FormActivity page.
     */
    public static void showPrivacyPolicy(Activity activity) {
        IProtocolInnerService iProtocolInnerService = DianchuSdkManager.getInstance().getProtocolService();
        if (iProtocolInnerService == null) {
            return;
        }
        if (activity instanceof UserCenterActivity) {
            iProtocolInnerService.showPrivacyPolicyNoTranslucent(activity);
        } else {
            iProtocolInnerService.showPrivacyPolicyFormActivity(activity);
        }
    }

    /**
     * Same activity-based choice, applied to the third-party list page.
     */
    public static void showThirdPartyList(Activity activity) {
        IProtocolInnerService iProtocolInnerService = DianchuSdkManager.getInstance().getProtocolService();
        if (iProtocolInnerService == null) {
            return;
        }
        if (activity instanceof UserCenterActivity) {
            iProtocolInnerService.showThirdPartyListNoTranslucent(activity);
        } else {
            iProtocolInnerService.showThirdPartyListFormActivity(activity);
        }
    }

    /**
     * Same activity-based choice, applied to the player party list page.
     */
    public static void showPlayerPartyList(Activity activity) {
        IProtocolInnerService iProtocolInnerService = DianchuSdkManager.getInstance().getProtocolService();
        if (iProtocolInnerService == null) {
            return;
        }
        if (activity instanceof UserCenterActivity) {
            iProtocolInnerService.showPlayerPartyListNoTranslucent(activity);
        } else {
            iProtocolInnerService.showPlayerPartyListFormActivity(activity);
        }
    }
    /**
     * Fetches user info and stores it in the manager. The entry is hidden at the first bind found,
     * checked in order: social types, then email, then phone. It is shown if none is found. A
     * non-zero code or a missing body or data returns without changing visibility.
     */
    public static void checkAccountBindStatus() {
        getUserInfo().await(new ResultAwait<ResultBean>() {
            @Override
            public void onResult(ResultBean r) {
                if (r.getCode() != 0) return;
                UserNriclinfoBean nriclinfoBean = (UserNriclinfoBean) JSON.parseObject(r.getBody(), UserNriclinfoBean.class);
                if (nriclinfoBean == null) return;
                UserNriclinfoBean.DataEntity data = (UserNriclinfoBean.DataEntity) nriclinfoBean.getData();
                if (data == null) return;
                DianchuSdkManager.getInstance().setUserInfo(data);// 填充用户信息
                if (data.getSocial_type_list() != null && !data.getSocial_type_list().isEmpty()) {
                    updateEntryVisibility(false);
                    return;
                }
                boolean emailBound = false;
                if (DianchuSdkManager.getInstance().isWsyMode()) {
                    // isWsyMode reads the email field directly; otherwise the mail list is
                    // searched through getBoundEmail.
                    emailBound = !TextUtils.isEmpty(data.getEmail());
                } else {
                    emailBound = !TextUtils.isEmpty(getBoundEmail(data));
                }
                if (emailBound) {
                    updateEntryVisibility(false);
                    return;
                }
                boolean phoneBound = false;
                if (DianchuSdkManager.getInstance().isPhoneLoginEnabled()) {
                    phoneBound = !TextUtils.isEmpty(data.getPhone());
                } else if ("-2".equals(DianchuSdkManager.getInstance().getCurrentAccount().getType()) && DianchuSdkManager.getInstance().getSupportedSocialTypes().isEmpty()) {
                    phoneBound = true;
                }
                if (phoneBound) {
                    updateEntryVisibility(false);
                    return;
                }
                updateEntryVisibility(true);
            }
        });
    }
    /**
     * Returns an error task straight away when there is no current account. Otherwise it posts the
     * account's longe_token to the WSY or the regular user-info endpoint.
     */
    public static ITask<ResultBean> getUserInfo() {
        GameAccountBean currentAccount = DianchuSdkManager.getInstance().getCurrentAccount();
        if (currentAccount == null) {
            return Tasker.error(new Throwable("无缓存账号！"));
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("longe_token", currentAccount.getLonge_token());
        String path = DianchuSdkManager.getInstance().isWsyMode() ? "usercenter/dcsdk/GetWSYUserInfo" : "usercenter/dcsdk/GetUserInfo";
        return RequestHelper.post(hashMap, path, "usercenter-v4", true);
    }

    /**
     * Type "-2" sends the generated device ID, and every other type sends the manager's device ID.
     * The name and type are recorded in the manager before the refresh-token request starts.
     */
    public static ITask<ResultBean> fastLogin(GameAccountBean gameAccountBean) {
        Map<String , Object> hashMap = new HashMap<>();

        if ("-2".equals(gameAccountBean.getType())) {
            hashMap.put("device_id",  DeviceIdHelper.getGeneratedDeviceId());
        }else {
            hashMap.put("device_id", DianchuSdkManager.getInstance().getDeviceId());
        }
        hashMap.put("refresh_token", gameAccountBean.getRefresh_token());
        DianchuSdkManager.getInstance().setLoginAccountInfo(gameAccountBean.getUser_name(),gameAccountBean.getType());
        return RequestHelper.post(hashMap, "usercenter/client/FastLogin");
    }

    /**
     * Blocks the calling thread while it waits for each non-"dianchu" pay service, other than
     * weixin and alipay, to report unconsumed orders. "dianchu" is removed from the manager's list
     * in place, and services that are not found are skipped. Tasks are awaited one at a time, and
     * their orders are merged into the returned list.
     */
    public static List<OrderInfo> getUnconsumedOrders() {
        Agl.i("dianchuSDK>>>: getUnconsumedOrder:start");
        List<OrderInfo> orders = new ArrayList<>();
        List<String> payServiceNames = DianchuSdkManager.getInstance().getPayServiceNames();
        if (payServiceNames != null && !payServiceNames.isEmpty()) {
            payServiceNames.remove("dianchu");
            if (payServiceNames.isEmpty()) {
                return orders;
            }
            List tasks = new ArrayList<>();
            for (String name : payServiceNames) {
                if (!"weixin".equals(name) && !"alipay".equals(name)) {
                    ISocialPayService socialPayService = ServiceFinderProxy.findService(ISocialPayService.class, name);
                    if (socialPayService == null) {
                        continue;
                    }
                    tasks.add(socialPayService.getUnconsumedOrdersInfo());
                }
            }
            if (tasks.isEmpty()) {
                return orders;
            }
            AtomicInteger finished = new AtomicInteger(0);
            AtomicInteger started = new AtomicInteger(0);
            // 逐个等待各支付服务返回未消耗订单，上一个结束后才开始下一个
            while (finished.get() <= tasks.size()) {
                int done = finished.get();
                int begun = started.get();
                if (tasks.size() <= done || tasks.get(done) == null) {
                    break;
                }
                if (done != begun) {
                    SystemClock.sleep(16L);
                    continue;
                }
                started.getAndIncrement();
                ITask task;
                try {
                    task = (ITask) tasks.get(finished.get());
                } catch (Exception e) {
                    Agl.e("dianchuSDK>>>: " + e.getMessage());
                    break;
                }
                // Success and error both advance finished, so one failing service does not hold up
                // the rest.
                task.await(new IAwait<List<OrderInfo>>() {
                    @Override
                    public void onSuccess(List<OrderInfo> infos) {
                        if (infos != null && !infos.isEmpty()) {
                            orders.addAll(infos);
                        }
                        finished.getAndIncrement();
                        Agl.d("dianchuSDK>>>: getUnconsumedOrder.onSuccess:" + finished.get());
                    }

                    @Override
                    public void onError(Throwable e) {
                        finished.getAndIncrement();
                        Agl.e("dianchuSDK>>>: getUnconsumedOrder.onError:" + finished.get() + e.getMessage());
                    }

                    @Override
                    public void onSubscribe(IDisposable disposable) {}
                });
            }
            Agl.i("dianchuSDK>>>: getUnconsumedOrder:end " + orders.size());
            return orders;
        }
        return orders;
    }
}
