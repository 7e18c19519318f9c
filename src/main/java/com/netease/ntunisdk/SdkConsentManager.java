/*
 * Bridges a consent-management library to the host SDK's JSON extendFunc channel. extendFunc
 * dispatches each request by its methodId and answers through extendFuncCall, usually on the same
 * JSON object, so the request's fields come back echoed. initCmp builds the CmpManager and
 * registers five callbacks, and until that manager exists every other methodId is refused with
 * code 10000. The requests that open the layer (initCmp, openCmpConsentToolView and
 * checkAndOpenConsentLayer) are answered later from the button, not-opened or error callbacks,
 * which find the pending request through three boolean flags. After a button click or an error,
 * the current consent lists are stored as SdkMgr properties and pushed back as a
 * cmpOnUpdateConsent message.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.utils.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.consentmanager.sdk.CmpManager;
import net.consentmanager.sdk.common.CmpError;
import net.consentmanager.sdk.common.callbacks.CmpLayerAppEventListenerInterface;
import net.consentmanager.sdk.common.callbacks.OnButtonClickedCallback;
import net.consentmanager.sdk.common.callbacks.OnCloseCallback;
import net.consentmanager.sdk.common.callbacks.OnErrorCallback;
import net.consentmanager.sdk.common.callbacks.OnNotOpenedCallback;
import net.consentmanager.sdk.common.callbacks.OnOpenCallback;
import net.consentmanager.sdk.consentlayer.model.CmpConfig;
import net.consentmanager.sdk.consentlayer.model.valueObjects.CmpButtonEvent;
import net.consentmanager.sdk.consentlayer.model.valueObjects.ConsentStatus;
import net.consentmanager.sdk.consentlayer.model.valueObjects.ConsentType;
import net.consentmanager.sdk.consentmode.CmpGoogleAnalyticsInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkConsentManager extends SdkBase {

    /**
     * Feature key that the constructor sets to true; it is public so other code can look the
     * feature up by name.
     */
    public static final String MODE_HAS_CMP = "FEATURE_HAS_CMP";

    private static final String TAG = "SdkConsentManager";
    private static final String CHANNEL = "consentmanager";
    /**
     * Returned by both getSDKVersion and getUniSDKVersion.
     */
    private static final String VERSION = "2.1.1";


    /**
     * Null until initCmp takes its non-notInEEA path; extendFunc checks for null here to refuse
     * every request except initCmp. It stays null after a notInEEA initCmp, so later calls keep
     * getting that refusal.
     */
    private CmpManager cmpManager;
    /**
     * Pending-reply flags: extendFunc sets each one before its request runs, and a callback clears
     * it once it has answered. When several are set, answerPendingRequest and onErrorOccurred
     * answer only the first in the order IsInit, IsOpenCmpConsentToolView,
     * IsCheckAndOpenConsentLayer; the others wait for a later callback.
     */
    private boolean IsInit = false;
    private boolean IsOpenCmpConsentToolView = false;
    private boolean IsCheckAndOpenConsentLayer = false;
    /**
     * Marks the module with three features, MODE_HAS_CMP among them. No consent-library work
     * happens until an initCmp request arrives.
     */
    public SdkConsentManager(Context context) {
        super(context);
        setFeature("INNER_MODE_NO_PAY", true);
        setFeature("INNER_MODE_SECOND_CHANNEL", true);
        setFeature(MODE_HAS_CMP, true);
    }

    @Override
    public void init(OnFinishInitListener listener) {
        // Reports success (0) at once, because the consent layer is only set up by a later initCmp
        // request. A null listener throws here.
        listener.finishInit(0);
    }

    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class.
        super.sdkOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void extendFunc(String json) {
        UniSdkUtils.i(TAG, "extendFunc json = " + json);
        // Any exception, unparsable JSON included, is only logged, so the caller gets no reply for
        // that request.
        try {
            JSONObject jo = new JSONObject(json);
            // A request without a channel is dropped with a warning and gets no reply, while one
            // without a methodId gets a NO_EXIST_METHOD reply.
            if (TextUtils.isEmpty(jo.optString("channel"))) {
                UniSdkUtils.w(TAG, "extendFunc: channel is not exist");
                return;
            }
            String methodId = jo.optString("methodId");
            if(TextUtils.isEmpty(methodId)){
                UniSdkUtils.w(TAG, "extendFunc: methodId is not exist");
                ExtendCode.formatResult(jo, ExtendCode.NO_EXIST_METHOD);
                extendFuncCall(jo.toString());
                return;
            }
            // Method names match case-insensitively. IsInit is set before initCmp runs so that the
            // first callback to fire sends the initCmp reply.
            if("initCmp".equalsIgnoreCase(methodId)){
                IsInit = true;
                initCmp(jo);
                return;
            }
            //还没初始化
            if (cmpManager == null) {
                jo.put("respCode", 10000);
                jo.put("respMsg", "SDK not init");
                extendFuncCall(jo.toString());
                return;
            }
            if("openCmpConsentToolView".equalsIgnoreCase(methodId)){
                // The flag is set before the call so the button, not-opened or error callback
                // knows to send the openCmpConsentToolView reply. The call itself sends none.
                IsOpenCmpConsentToolView = true;
                openCmpConsentToolView(jo);
                return;
            }
            if("checkAndOpenConsentLayer".equalsIgnoreCase(methodId)){
                // As with openCmpConsentToolView, the reply is left to the callbacks and the flag
                // marks it as pending.
                IsCheckAndOpenConsentLayer = true;
                checkAndOpenConsentLayer(jo);
                return;
            }
            // The query methods from here on reply at once on the request object itself, adding a
            // result field. Any exception they hit is only printed, which leaves the request
            // unanswered.
            if("hasPurposeConsent".equalsIgnoreCase(methodId)){
                hasPurposeConsent(jo);
                return;
            }
            if("hasVendorConsent".equalsIgnoreCase(methodId)){
                hasVendorConsent(jo);
                return;
            }
            if("exportCmpString".equalsIgnoreCase(methodId)){
                exportCmpString(jo);
                return;
            }
            if("getConsentString".equalsIgnoreCase(methodId)){
                getConsentString(jo);
                return;
            }
            if("hasConsent".equalsIgnoreCase(methodId)){
                hasConsent(jo);
                return;
            }
            if("getEnabledPurposeList".equalsIgnoreCase(methodId)){
                getEnabledPurposeList(jo);
                return;
            }
            if("getEnabledVendorList".equalsIgnoreCase(methodId)){
                getEnabledVendorList(jo);
                return;
            }
            // Reached when a non-empty methodId matches none of the names above.
            ExtendCode.formatResult(jo, ExtendCode.NO_EXIST_METHOD);
            extendFuncCall(jo.toString());
        } catch (Exception e) {
            UniSdkUtils.w(TAG, "extendFunc Exception : " + e.getMessage());
        }
    }

    /**
     * Sets up the consent layer from the request fields. The "initCmp" reply is not sent here. It
     * comes later from onButtonClicked, onConsentLayerNotOpened or onErrorOccurred, which reuse
     * this same jsonObject, so the request fields come back echoed.
     */
    private void  initCmp(JSONObject jsonObject) {
        // Missing fields read as empty strings and a missing timeout as 7500, and all of them are
        // handed to the library unchecked.
        String domain = jsonObject.optString("domain");
        String codeId = jsonObject.optString("codeId");
        String appName = jsonObject.optString("appName");
        String language= jsonObject.optString("language");
        int timeout= jsonObject.optInt("timeout", 7500);
        boolean notInEEA = jsonObject.optBoolean("notInEEA");

        // With notInEEA true the library is never created. Consent is reported through
        // cmpOnUpdateConsent with notInEEA set, the request is answered at once with respCode 0,
        // and cmpManager stays null.
        if(notInEEA){
            //不需要初始化
            cmpOnUpdateConsentCall(notInEEA);
            try {
                jsonObject.put("respCode", 0);
                jsonObject.put("respMsg", "notInEEA is true, not init cmp");
                extendFuncCall(jsonObject.toString());
                return;
            } catch (Exception e) {
                // Rethrown unchecked, so the catch in extendFunc logs it.
                throw new RuntimeException(e);
            }
        }
        // The cast requires myCtx to be an Activity. The dialog is dismissed by
        // onConsentLayerOpened, onConsentLayerNotOpened or onErrorOccurred, and not by the close
        // or button callbacks.
        LoadingDialog.getInstance((Activity)myCtx).show();
        try {
            // CmpConfig.INSTANCE is one shared object, so each initCmp overwrites the settings
            // left by the one before.
            CmpConfig cmpConfig = CmpConfig.INSTANCE;
            cmpConfig.setId(codeId); //your codeId from consentmanager
            cmpConfig.setDomain(domain);
            cmpConfig.setAppName(appName);
            cmpConfig.setLanguage(language);
            cmpConfig.setTimeout(timeout);
            cmpConfig.setPreventBackButtonInteraction(true);
            cmpConfig.setHasLoadingAnimation(false);
            // Debug mode is on only when the DEBUG_MODE property is exactly 1; a missing property
            // reads as 0.
            boolean debug = (1 == SdkMgr.getInst().getPropInt("DEBUG_MODE", 0));
            if (debug) {
                //enable debug
                cmpConfig.enableDebugMode();
            }

            // The manager is created, initialized and then given its listeners. appInterface
            // receives the library's app events and cmpGoogleAnalyticsInterface receives its
            // Google consent updates. A failure anywhere in this block is only logged, which
            // leaves the loading dialog showing and the initCmp request unanswered.
            cmpManager = CmpManager.createInstance(myCtx, cmpConfig);
            cmpManager.initialize(myCtx, appInterface);
            cmpManager.setGoogleAnalyticsCallback(cmpGoogleAnalyticsInterface);
            // The callbacks are passed in the order open, close, not-opened, error,
            // button-clicked. Each one sends its own cmpOn… event message, which is separate from
            // any request reply.
            cmpManager.setCallbacks(
                new OnOpenCallback() {
                    // Opening the layer dismisses the loading dialog but answers no pending
                    // request; that reply waits for a button click, a not-opened or an error.
                    @Override
                    public void onConsentLayerOpened() {
                        UniSdkUtils.d(TAG, "onConsentLayerOpened: ");
                        LoadingDialog.getInstance((Activity)myCtx).dismiss();
                        try {
                            JSONObject jsObject = new JSONObject();
                            jsObject.put("methodId","cmpOnOpen");
                            jsObject.put("channel",CHANNEL);
                            ExtendCode.formatResult(jsObject,ExtendCode.SUCCESS);
                            extendFuncCall(jsObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new OnCloseCallback() {
                    @Override
                    public void onConsentLayerClosed() {
                        // Closing sends only the cmpOnClose event. It neither answers a pending
                        // request nor refreshes consent data.
                        UniSdkUtils.d(TAG, "onConsentLayerClosed: ");

                        try {
                            JSONObject jsObject = new JSONObject();
                            jsObject.put("methodId","cmpOnClose");
                            jsObject.put("channel",CHANNEL);
                            ExtendCode.formatResult(jsObject,ExtendCode.SUCCESS);
                            extendFuncCall(jsObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new OnNotOpenedCallback() {
                    @Override
                    public void onConsentLayerNotOpened() {
                        UniSdkUtils.d(TAG, "onConsentLayerNotOpened: ");
                        LoadingDialog.getInstance((Activity)myCtx).dismiss();
                        try {
                            // The pending request is answered before the cmpOnNotOpen event is
                            // sent, so the caller gets its reply first. Consent data is not
                            // refreshed on this path.
                            answerPendingRequest(jsonObject);
                            JSONObject jsObject = new JSONObject();
                            jsObject.put("methodId","cmpOnNotOpen");
                            jsObject.put("channel",CHANNEL);
                            ExtendCode.formatResult(jsObject,ExtendCode.SUCCESS);
                            extendFuncCall(jsObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new OnErrorCallback() {
                    @Override
                    public void onErrorOccurred(CmpError cmpError, String errorMsg) {
                        UniSdkUtils.d(TAG, "onErrorOccurred: " + cmpError.toString() + "/" + errorMsg);

                        // Error replies use respCode 10000 and go only to the first pending flag,
                        // in the same order as answerPendingRequest. The initCmp reply reuses its
                        // request, while the other two are new objects holding just methodId and
                        // channel.
                        try {
                            if(IsInit){
                                jsonObject.put("respCode", 10000);
                                jsonObject.put("respMsg", "onErrorOccurred: " + cmpError.toString() + "/" + errorMsg);
                                extendFuncCall(jsonObject.toString());
                                IsInit = false;
                            } else if (IsOpenCmpConsentToolView) {
                                JSONObject jsonPrivacy = new JSONObject();
                                jsonPrivacy.put("methodId", "openCmpConsentToolView");
                                jsonPrivacy.put("channel", CHANNEL);
                                jsonPrivacy.put("respCode", 10000);
                                jsonPrivacy.put("respMsg", "onErrorOccurred: " + cmpError.toString() + "/" + errorMsg);
                                extendFuncCall(jsonPrivacy.toString());
                                IsOpenCmpConsentToolView = false;
                            } else if(IsCheckAndOpenConsentLayer){
                                JSONObject checkAndOpenConsent = new JSONObject();
                                checkAndOpenConsent.put("methodId", "checkAndOpenConsentLayer");
                                checkAndOpenConsent.put("channel", CHANNEL);
                                checkAndOpenConsent.put("respCode", 10000);
                                checkAndOpenConsent.put("respMsg", "onErrorOccurred: " + cmpError.toString() + "/" + errorMsg);
                                extendFuncCall(checkAndOpenConsent.toString());
                                IsCheckAndOpenConsentLayer = false;
                            }

                            // The cmpOnError event is sent whether or not a request was pending,
                            // and it carries errorCode and errorMsg rather than respCode and
                            // respMsg.
                            JSONObject cmpCallback = new JSONObject();
                            cmpCallback.put("methodId", "cmpOnError");
                            cmpCallback.put("channel", CHANNEL);
                            cmpCallback.put("errorCode", 10000);
                            cmpCallback.put("errorMsg", "onErrorOccurred: " + cmpError.toString() + "/" + errorMsg);
                            extendFuncCall(cmpCallback.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even when building the messages above failed, and pushes whatever
                        // consent lists the manager currently holds.
                        cmpOnUpdateConsentCall(false);
                        LoadingDialog.getInstance((Activity)myCtx).dismiss();
                    }
                },
                new OnButtonClickedCallback() {
                    @Override
                    public void onButtonClicked(CmpButtonEvent cmpButtonEvent) {
                        UniSdkUtils.d(TAG, "onButtonClicked: " + cmpButtonEvent.toString());

                        try {
                            // Any click answers the pending request as a success, whichever button
                            // it was.
                            answerPendingRequest(jsonObject);
                            JSONObject jsObject = new JSONObject();
                            jsObject.put("methodId", "cmpOnButtonClicked");
                            jsObject.put("channel", CHANNEL);

                            String eventName = cmpButtonEvent.toString();
                            // unknown events are reported as 0
                            int eventValue = -1;
                            // Matches on the event's toString text, so any name outside these four
                            // keeps the value -1.
                            switch (eventName) {
                                case "AcceptAll":
                                    eventValue = 0;
                                    break;
                                case "RejectAll":
                                    eventValue = 1;
                                    break;
                                case "Save":
                                    eventValue = 2;
                                    break;
                                case "Close":
                                    eventValue = 3;//未定义点击了关闭按钮
                                    break;
                            }
                            // The value is sent shifted up by one, so AcceptAll becomes 1,
                            // RejectAll 2, Save 3 and Close 4. For example, a Save click gives 2 +
                            // 1 = 3.
                            jsObject.put("event", eventValue + 1);
                            ExtendCode.formatResult(jsObject, ExtendCode.SUCCESS);
                            extendFuncCall(jsObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Consent lists are refreshed after every click, even when building the
                        // event failed.
                        cmpOnUpdateConsentCall(false);
                    }
                });
        } catch (Exception e) {
            UniSdkUtils.w(TAG,"Exception , e: " + e.getMessage());
        }
    }

    /**
     * Answers the pending initCmp, openCmpConsentToolView or checkAndOpenConsentLayer request with
     * success and clears its flag. The initCmp reply reuses its request, so its fields come back echoed.
     */
    private void answerPendingRequest(JSONObject initRequest) throws JSONException {
        if(IsInit){
            ExtendCode.formatResult(initRequest,ExtendCode.SUCCESS);
            extendFuncCall(initRequest.toString());
            IsInit = false;
        } else if (IsOpenCmpConsentToolView) {
            // Replies for the other two requests are built fresh with only methodId, channel and
            // the success fields, because their request objects are not kept.
            JSONObject jsonPrivacy = new JSONObject();
            jsonPrivacy.put("methodId", "openCmpConsentToolView");
            jsonPrivacy.put("channel", CHANNEL);
            ExtendCode.formatResult(jsonPrivacy,ExtendCode.SUCCESS);
            extendFuncCall(jsonPrivacy.toString());
            IsOpenCmpConsentToolView = false;
        } else if(IsCheckAndOpenConsentLayer){
            JSONObject checkAndOpenConsent = new JSONObject();
            checkAndOpenConsent.put("methodId", "checkAndOpenConsentLayer");
            checkAndOpenConsent.put("channel", CHANNEL);
            ExtendCode.formatResult(checkAndOpenConsent,ExtendCode.SUCCESS);
            extendFuncCall(checkAndOpenConsent.toString());
            IsCheckAndOpenConsentLayer = false;
        }
    }

    /**
     * Pushes consent state back into the host SDK through SdkMgr.ntExtendFunc rather than
     * extendFuncCall, and without a channel field. The notInEEA message carries only methodId and
     * the flag, and it stores no properties.
     */
    private void cmpOnUpdateConsentCall(boolean notInEEA){
        //回调consent数据
        try {
            JSONObject jsObject = new JSONObject();
            if (notInEEA) {
                jsObject.put("methodId", "cmpOnUpdateConsent");
                jsObject.put("notInEEA", true);

                String consentData = jsObject.toString();
                if(SdkMgr.getInst()!=null)
                    SdkMgr.getInst().ntExtendFunc(consentData);
            }else{
                jsObject.put("methodId", "cmpOnUpdateConsent");
                jsObject.put("notInEEA", false);
                String enabledPurposes="";
                String enabledVendors="";
                String allVendors ="";
                String allPurposes ="";
                // Without a manager the four list fields are left out of the message, yet the
                // properties below are still set to empty strings.
                if(cmpManager!=null){
                     // The underscore-joined lists are re-joined with commas, so "1_3_5" becomes
                     // "1,3,5". A null from any of these getters throws, and the catch below then
                     // stops anything from being stored or sent.
                     enabledPurposes = cmpManager.getEnabledPurposes().replace('_',',');//getEnabledPurposes()返回的list split by underscore ("_")
                     enabledVendors = cmpManager.getEnabledVendors().replace('_',',');//getEnabledVendors()返回的list split by underscore ("_")
                     allVendors = cmpManager.getAllVendors().replace('_',',');//getAllVendors()返回的list split by underscore ("_")
                     allPurposes = cmpManager.getAllPurposes().replace('_',',');//getAllPurposes()返回的list split by underscore ("_")
                    jsObject.put("enabledPurposes", enabledPurposes);//格式为逗号分隔的list
                    jsObject.put("enabledVendors", enabledVendors);//格式为逗号分隔的list
                    jsObject.put("allVendors", allVendors);//格式为逗号分隔的list
                    jsObject.put("allPurposes", allPurposes);//格式为逗号分隔的list
                }

                UniSdkUtils.i(TAG, "enabledPurposes:"+enabledPurposes);
                UniSdkUtils.i(TAG, "enabledVendors:"+enabledVendors);
                UniSdkUtils.i(TAG, "allVendors:"+allVendors);
                UniSdkUtils.i(TAG, "allPurposes:"+allPurposes);
                // Both the properties and the message are skipped when SdkMgr has no instance.
                if(SdkMgr.getInst()!=null){
                    SdkMgr.getInst().setPropStr("NT_CMP_CONSENT_PURPOSE_LIST", enabledPurposes);//存储propkey NT_CMP_CONSENT_PURPOSE_LIST
                    SdkMgr.getInst().setPropStr("NT_CMP_CONSENT_VENDOR_LIST", enabledVendors);//存储propkey NT_CMP_CONSENT_VENDOR_LIST
                    SdkMgr.getInst().setPropStr("NT_CMP_ALL_PURPOSE_LIST", allPurposes);//存储propkey NT_CMP_ALL_PURPOSE_LIST
                    SdkMgr.getInst().setPropStr("NT_CMP_ALL_VENDOR_LIST", allVendors);//存储propkey NT_CMP_ALL_VENDOR_LIST

                    String consentData = jsObject.toString();
                    SdkMgr.getInst().ntExtendFunc(consentData);
                }
            }
        } catch (Exception e) {
            UniSdkUtils.i(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Replies on the request itself with result set to the string "1" or "0". An empty purpose is
     * passed to the library as it is.
     */
    private void hasPurposeConsent(JSONObject jsObject){
        try {
            String purpose = jsObject.optString("purpose");
            boolean hasPurposeConsent =cmpManager.hasPurposeConsent(purpose);
            ExtendCode.formatResult(jsObject, ExtendCode.SUCCESS);
            jsObject.put("result", hasPurposeConsent?"1":"0");
            extendFuncCall(jsObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as hasPurposeConsent, keyed by the vendor field.
     */
    private void hasVendorConsent(JSONObject jsObject){
        try {
            String vendor = jsObject.optString("vendor");
            boolean hasVendorConsent =cmpManager.hasVendorConsent(vendor);
            ExtendCode.formatResult(jsObject, ExtendCode.SUCCESS);
            jsObject.put("result", hasVendorConsent?"1":"0");
            extendFuncCall(jsObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds the library's exported string as result.
     */
    private void exportCmpString(JSONObject jsObject){
        try {
            String exportCmpString =cmpManager.exportCmpString();
            ExtendCode.formatResult(jsObject, ExtendCode.SUCCESS);
            jsObject.put("result", exportCmpString);
            extendFuncCall(jsObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends no reply itself. The callbacks registered in initCmp dismiss the dialog shown here and
     * send the pending reply.
     */
    private void openCmpConsentToolView(JSONObject jsObject) {
        try {
            LoadingDialog.getInstance((Activity)myCtx).show();
            cmpManager.openConsentLayer(myCtx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Works like openCmpConsentToolView, but goes through the library's checkAndOpenConsentLayer
     * and passes appInterface for its app events.
     */
    private void checkAndOpenConsentLayer(JSONObject jsObject) {
        try {
            LoadingDialog.getInstance((Activity)myCtx).show();
            cmpManager.checkAndOpenConsentLayer(myCtx, appInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds the library's consent string as result.
     */
    private void getConsentString(JSONObject jsObject) {
        try {
            String consentString = cmpManager.getConsentString();
            ExtendCode.formatResult(jsObject, ExtendCode.SUCCESS);
            jsObject.put("result", consentString);
            extendFuncCall(jsObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike hasPurposeConsent and hasVendorConsent, result here is a JSON boolean, not a "1"/"0"
     * string.
     */
    private void hasConsent(JSONObject jsObject) {
        try {
            boolean hasConsent = cmpManager.hasConsent();
            ExtendCode.formatResult(jsObject, ExtendCode.SUCCESS);
            jsObject.put("result", hasConsent);
            extendFuncCall(jsObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The success fields are set before the list is fetched, but the reply is sent only
     * afterwards, so a failure in between sends nothing. The list becomes a JSON array, for
     * example ["1","3"].
     */
    private void getEnabledPurposeList(JSONObject jsObject) {
        try {
            ExtendCode.formatResult(jsObject, ExtendCode.SUCCESS);
            // Convert List<String> to JSONArray
            List<String> enabledPurposeList = cmpManager.getEnabledPurposeList();
            JSONArray jsonArray = new JSONArray(enabledPurposeList);
            // Put JSONArray into JSONObject
            jsObject.put("result", jsonArray);

            extendFuncCall(jsObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as getEnabledPurposeList, for vendors.
     */
    private void getEnabledVendorList(JSONObject jsObject) {
        try {
            ExtendCode.formatResult(jsObject, ExtendCode.SUCCESS);
            // Convert List<String> to JSONArray
            List<String> enabledVendorList = cmpManager.getEnabledVendorList();
            JSONArray jsonArray = new JSONArray(enabledVendorList);
            // Put JSONArray into JSONObject
            jsObject.put("result", jsonArray);
            extendFuncCall(jsObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to initialize and to checkAndOpenConsentLayer. Each handler runs the interface's
     * default behaviour and then only logs, so nothing reaches the caller.
     */
    CmpLayerAppEventListenerInterface appInterface = new CmpLayerAppEventListenerInterface() {


        @Override
        public void onCloseRequest() {
            CmpLayerAppEventListenerInterface.super.onCloseRequest();
            UniSdkUtils.d(TAG, "onCloseRequest: ");
        }

        @Override
        public void onError(CmpError cmpError) {
            CmpLayerAppEventListenerInterface.super.onError(cmpError);
            UniSdkUtils.d(TAG, "onError: " + cmpError.toString());
        }

        @Override
        public void onOpenRequest() {
            CmpLayerAppEventListenerInterface.super.onOpenRequest();
            UniSdkUtils.d(TAG, "onOpenRequest: ");
        }
    };

    /**
     * Turns each Google consent update into a cmpOnUpdateGoogleConsent message whose consentMap
     * maps type names to "granted" or "denied", for example {"ad_storage":"granted"}.
     */
    CmpGoogleAnalyticsInterface cmpGoogleAnalyticsInterface = new CmpGoogleAnalyticsInterface() {
        @Override
        public void updateGoogleConsent(Map<ConsentType, ? extends ConsentStatus> map) {
            //this function is implemented so Google Analytics can properly handle the users consent status.
            try {
                Map<String, String> googleConsentMap = new HashMap<>();
                for (Map.Entry<ConsentType, ? extends ConsentStatus> entry : map.entrySet()) {
                    String consentType = "";
                    String consentStatus = "";

                    switch (entry.getKey()) {
                        case AD_STORAGE:
                            consentType = "ad_storage";
                            break;
                        case ANALYTICS_STORAGE:
                            consentType = "analytics_storage";
                            break;
                        case AD_USER_DATA:
                            consentType = "ad_user_data";
                            break;
                        case AD_PERSONALIZATION:
                            consentType = "ad_personalization";
                        // AD_PERSONALIZATION has no break of its own, but it only falls into the
                        // default's break, so its name is kept. Any unlisted type keeps the empty
                        // key, and several such types overwrite one another in the map.
                        default:
                            // 留空情况
                            break;

                    }
                    ConsentStatus status = entry.getValue();
                    // A null status throws here, and the catch then sends no message for the whole
                    // update. Any status other than the two listed maps to an empty string.
                    switch (Objects.requireNonNull(status)) {
                        case GRANTED:
                            consentStatus = "granted";
                            break;
                        case DENIED:
                            consentStatus = "denied";
                            break;
                    }
                    googleConsentMap.put(consentType,consentStatus);

                }
                JSONObject jsObject = new JSONObject();
                jsObject.put("methodId","cmpOnUpdateGoogleConsent");
                jsObject.put("channel",CHANNEL);
                JSONObject jsonObject = new JSONObject(googleConsentMap);
                jsObject.put("consentMap",jsonObject);

                ExtendCode.formatResult(jsObject,ExtendCode.SUCCESS);
                extendFuncCall(jsObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
                UniSdkUtils.d(TAG, e.getMessage());
            }
        }
    };
    @Override
    public void sdkOnPause() {
        // Only delegates to the base class.
        super.sdkOnPause();
    }

    /**
     * Login, order checks, logout, the manager and user-info uploads do nothing here, and the uid
     * and session are null.
     */
    @Override
    public void login() {
    }

    @Override
    public void checkOrder(OrderInfo orderInfo) {

    }

    @Override
    public String getSDKVersion() {
        return VERSION;
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public String getLoginUid() {
        return null;
    }

    @Override
    public String getLoginSession() {
        return null;
    }

    @Override
    public void logout() {

    }

    @Override
    protected String getUniSDKVersion() {
        // Same value as getSDKVersion.
        return VERSION;
    }

    @Override
    public void exit() {
        // Only logs; the consent manager is not torn down on exit.
        UniSdkUtils.i(TAG, "exit.exitApp:");

    }

    @Override
    public void openManager() {
    }

    @Override
    public void upLoadUserInfo() {
    }
}
