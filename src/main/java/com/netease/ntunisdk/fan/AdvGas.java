/*
 * Sends ad-reward "create" and "confirm" requests as JSON POSTs on the shared "UniSDK" HTTPQueue
 * and reports each reply to a caller callback as an AdvGasCallbackResult. Callers subclass
 * CreateParamUnit or ConfirmParamUnit and supply the fields through the getter interfaces. Each
 * request runs the same steps: the unit is validated, its JSON is built once and reused, and that
 * same body string is signed into headers by getHeaders. The server's reply then goes to
 * callbackProcess. Signing needs the JF_LOG_KEY property; without it the request is still queued,
 * only without signature headers.
 */
package com.netease.ntunisdk.fan;

import android.text.TextUtils;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.utils.ApiRequestUtil;
import com.netease.ntunisdk.base.utils.Crypto;
import com.netease.ntunisdk.base.utils.HTTPCallback;
import com.netease.ntunisdk.base.utils.HTTPQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdvGas {

    private static final String TAG = "AdvGas";

    /**
     * Supplies the target URL, which is used both as the request address and, through getSignSrc,
     * as the path and query that get signed; it is never put in the JSON body.
     */
    protected interface ReqParamInterface {

        String getReqUrl();
    }

    protected interface AdvParamInterface {
        String getAdvChannel();

        String getAdvId();
    }

    protected interface RewardParamInterface {
        String getGoodsId();

        int getGoodsCount();
    }

    protected interface AdvTimeParamInterface {
        int getClickTime();

        int getFinishTime();
    }

    protected interface OrderParamInterface {
        String getOrderId();
    }

    protected interface UserParamInterface {
        String getUserName();

        String getRoleId();

        int getHostId();

        int getAid();
    }

    protected interface DeviceParamInterface {
        String getUdid();

        String getUserIp();
    }

    protected interface ChannelParamInterface {
        String getLoginChannel();

        String getAppChannel();
    }

    /**
     * Base of the request units: the body JSON is built on the first toJsonObj call and the cached
     * object is returned afterwards, so getter values that change later are not reflected in an
     * already built body.
     */
    abstract static class CommonParamUnit {
        /**
         * 不带签名的json obj
         */
        private JSONObject mJsonObject;

        JSONObject toJsonObj() {
            if (mJsonObject == null) {
                mJsonObject = constructJsonObj();
            }

            return mJsonObject;
        }

        /**
         * Returns the body JSON, so logging a unit (as createAdvReward does before validating it)
         * already builds and caches that JSON.
         */
        @Override
        public String toString() {
            return toJsonObj().toString();
        }

        abstract JSONObject constructJsonObj();

        abstract boolean isValid();
    }

    /**
     * Parameters for the create request: valid only with non-empty adv channel, adv id, user name,
     * role id and URL, and with aid and hostid above zero; for example aid 0 makes createAdvReward
     * answer FAIL_INVALID_PARAMS without sending anything.
     */
    public abstract static class CreateParamUnit extends CommonParamUnit implements ReqParamInterface, AdvParamInterface, UserParamInterface {

        @Override
        boolean isValid() {
            return !TextUtils.isEmpty(getAdvChannel()) && !TextUtils.isEmpty(getAdvId()) &&
                    !TextUtils.isEmpty(getUserName()) && !TextUtils.isEmpty(getRoleId()) && !TextUtils.isEmpty(getReqUrl())
                    && getAid() > 0 && getHostId() > 0;
        }

        @Override
        JSONObject constructJsonObj() {
            JSONObject resultObj = new JSONObject();

            // A null getter value leaves its key out, since org.json's put with a null value
            // removes the mapping; put errors are only printed, so a partial object may still be
            // returned.
            try {
                resultObj.put("adv_channel", getAdvChannel());
                resultObj.put("advid", getAdvId());
                resultObj.put("aid", getAid());
                resultObj.put("username", getUserName());
                resultObj.put("hostid", getHostId());
                resultObj.put("roleid", getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultObj;
        }
    }

    /**
     * Parameters for the confirm request: isValid checks only the adv channel, adv id, login
     * channel, app channel, udid, URL and order id, while user ip, goods id, goods count, click
     * time and finish time are sent unchecked.
     */
    public abstract static class ConfirmParamUnit extends CommonParamUnit implements
            ReqParamInterface, AdvParamInterface,
            AdvTimeParamInterface, ChannelParamInterface,
            DeviceParamInterface, OrderParamInterface, RewardParamInterface {

        @Override
        boolean isValid() {
            return !TextUtils.isEmpty(getAdvChannel()) && !TextUtils.isEmpty(getAdvId()) &&
                    !TextUtils.isEmpty(getLoginChannel()) && !TextUtils.isEmpty(getAppChannel()) &&
                    !TextUtils.isEmpty(getUdid()) && !TextUtils.isEmpty(getReqUrl()) && !TextUtils.isEmpty(getOrderId());
        }

        @Override
        JSONObject constructJsonObj() {
            JSONObject resultObj = new JSONObject();

            try {
                resultObj.put("adv_channel", getAdvChannel());
                resultObj.put("advid", getAdvId());
                resultObj.put("login_channel", getLoginChannel());
                resultObj.put("app_channel", getAppChannel());
                // Constant value written into every confirm body, independent of any getter.
                resultObj.put("platform", "ad");
                resultObj.put("udid", getUdid());
                resultObj.put("userip", getUserIp());
                resultObj.put("orderid", getOrderId());
                resultObj.put("rw_goodsid", getGoodsId());
                resultObj.put("rw_goodscount", getGoodsCount());
                resultObj.put("clicktime", getClickTime());
                resultObj.put("finishtime", getFinishTime());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultObj;
        }
    }

    private static String getSignSrc(String httpMethod, String url, String body) {

        String pathQs = "";
        // Removing the scheme separator first keeps the first "/" found below from being one of
        // the two after the scheme.
        url = url.replace("://", "");

        int hostIndex = url.indexOf("/");

        if (hostIndex != -1) {
            pathQs = url.substring(hostIndex);
        }

        UniSdkUtils.d(TAG, "pathQs:" + pathQs);

        return httpMethod.toUpperCase() + pathQs
                + body;
    }

    /**
     * Returns the signing headers for one request. With the interface-protection feature or base
     * version "1.8.5", ApiRequestUtil adds its secure headers; otherwise an HMAC-SHA256 of
     * getSignSrc goes into X-Client-Sign. An empty key or a signing exception yields an empty map.
     */
    private static Map<String, String> getHeaders(String httpMethod, String url, String body) {
        Map<String, String> headers = new HashMap<>();

        String key = SdkMgr.getInst().getPropStr("JF_LOG_KEY");
        if (!TextUtils.isEmpty(key)) {
            try {
                if(SdkMgr.getInst() != null && (SdkMgr.getInst().hasFeature("FEATURE_HAS_INTERFACE_PROTECTION") || "1.8.5".equalsIgnoreCase(SdkMgr.getBaseVersion()))){
                    ApiRequestUtil.addSecureHeader(headers, key, httpMethod, url, body, true);
                } else {
                    // The signature covers the exact body string, so callers pass the same
                    // paramObj.toString() they put into the queue item.
                    String reqSign = Crypto.hmacSHA256Signature(key, getSignSrc(httpMethod, url,  body));
                    headers.put("X-Client-Sign", reqSign);
                }
            } catch (Exception e) {
                UniSdkUtils.d(TAG, "hmacSHA256Signature exception:" + e.getMessage());
            }

        } else {
            UniSdkUtils.d(TAG, "JF_CLIENT_KEY empty");
        }

        return headers;
    }

    /**
     * FAIL_INVALID_PARAMS comes only from local validation, before any request is made; every
     * other value is chosen from the reply by callbackProcess.
     */
    public enum AdvGasCallbackResult {
        SUC,

        FAIL_UNKNOWN,

        FAIL_INVALID_PARAMS,

        FAIL_EMPTY_RESPONSE,

        FAIL_SIGN_ERROR,

        FAIL_SERVER_INTERNAL_ERROR;
    }

    public interface AdvGasCallback {
        void onResult(AdvGasCallbackResult result, String json);
    }

    /**
     * A null callback is allowed; the result is then dropped.
     */
    private static void doCallback(AdvGasCallback callback, AdvGasCallbackResult result, String json) {
        if (callback != null) {
            callback.onResult(result, json);
        }
    }

    /**
     * Validates the unit, then queues one POST whose reply is handed to callbackProcess. The
     * request is marked synchronous and has no retries left.
     */
    public static void createAdvReward(CreateParamUnit param, final AdvGasCallback callback) {
        UniSdkUtils.i(TAG, "createAdvReward: " + param);
        if (param == null || !param.isValid()) {
            doCallback(callback, AdvGasCallbackResult.FAIL_INVALID_PARAMS, null);
            return;
        }
        String reqUrl = param.getReqUrl();
        UniSdkUtils.i(TAG, "createAdvReward: " + reqUrl);
        JSONObject paramObj = param.toJsonObj();

        HTTPQueue.QueueItem item = HTTPQueue.NewQueueItem();
        item.method = "POST";
        item.url = reqUrl;
        item.bSync = true;
        // Create requests get no retries, while confirm requests are queued with 20.
        item.leftRetry = 0;
        item.setBody(paramObj.toString());
        item.transParam = TAG;
        item.callback = new HTTPCallback() {
            @Override
            public boolean processResult(String ret, String transParam) {
                UniSdkUtils.d(TAG, "createAdvReward result=" + ret);
                callbackProcess(ret, callback);
                return false;
            }
        };

        // Headers are set only when signing produced any, so the queue item's own headers stay
        // untouched when the key is missing or signing failed.
        Map<String, String> headersMap = getHeaders(item.method, reqUrl, paramObj.toString());
        if (!headersMap.isEmpty()) {
            item.setHeaders(headersMap);
        }

        HTTPQueue.getInstance("UniSDK").addItem(item);
    }

    /**
     * Same flow as createAdvReward, except that the unit is not logged, the item is queued with 20
     * retries, and checkResend is called on the queue before this item is added.
     */
    public static void confirmAdvReward(ConfirmParamUnit param, final AdvGasCallback callback) {
        if (param == null || !param.isValid()) {
            doCallback(callback, AdvGasCallbackResult.FAIL_INVALID_PARAMS, null);
            return;
        }

        String reqUrl = param.getReqUrl();
        UniSdkUtils.i(TAG, "confirmAdvReward: " + reqUrl);
        JSONObject paramObj = param.toJsonObj();

        HTTPQueue.QueueItem item = HTTPQueue.NewQueueItem();
        item.method = "POST";
        item.url = reqUrl;
        item.bSync = true;
        item.leftRetry = 20;
        item.setBody(paramObj.toString());
        item.transParam = TAG;
        item.callback = new HTTPCallback() {
            @Override
            public boolean processResult(String ret, String transParam) {
                UniSdkUtils.d(TAG, "confirmAdvReward result=" + ret);
                callbackProcess(ret, callback);
                return false;
            }
        };

        Map<String, String> headersMap = getHeaders(item.method, reqUrl, paramObj.toString());
        if (!headersMap.isEmpty()) {
            item.setHeaders(headersMap);
        }
        HTTPQueue.getInstance("UniSDK").checkResend();
        HTTPQueue.getInstance("UniSDK").addItem(item);
    }

    /**
     * Empty reply gives FAIL_EMPTY_RESPONSE with null json. Otherwise the "code" field decides:
     * 200 success, 403 sign error, 500 server error, anything else unknown. A missing code reads
     * as 0 and so counts as unknown, and so does a reply that is not JSON.
     */
    private static void callbackProcess(String ret, AdvGasCallback callback) {
        if (TextUtils.isEmpty(ret)) {
            doCallback(callback, AdvGasCallbackResult.FAIL_EMPTY_RESPONSE, null);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(ret);
            int code = jsonObject.optInt("code");

            switch (code) {
                case 200:
                    doCallback(callback, AdvGasCallbackResult.SUC, ret);
                    break;
                case 403:
                    doCallback(callback, AdvGasCallbackResult.FAIL_SIGN_ERROR, ret);
                    break;
                case 500:
                    doCallback(callback, AdvGasCallbackResult.FAIL_SERVER_INTERNAL_ERROR, ret);
                    break;
                default:
                    doCallback(callback, AdvGasCallbackResult.FAIL_UNKNOWN, ret);
            }
        } catch (Exception e) {
            UniSdkUtils.e(TAG, "process result fail:" + e.getMessage());
            doCallback(callback, AdvGasCallbackResult.FAIL_UNKNOWN, ret);
        }
    }
}
