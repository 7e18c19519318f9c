/*
 * Creates each channel class by name with the activity as its Context, runs init and expects code
 * 0, then sends extendFunc requests as relaxed JSON strings. Every answer a channel sends to its
 * extend listener is kept as a string in answers. last searches these newest first by methodId, so
 * a later answer to the same method hides earlier ones. ask idles the main looper after each
 * request, because answers and dialogs can be posted there. The reward test talks over HTTP to
 * AdRewardStub on this machine and waits up to 20 s for each callback.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.fan.AdvGas;
import com.netease.ntunisdk.fan.AdvGas.AdvGasCallbackResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import stubs.server.AdRewardStub;

/** The UniSDK channels driven as the host drives them: created by reflection, init, then extendFunc requests. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> answers = new ArrayList<>();

    private SdkBase channel(String className) throws Exception {
        SdkBase sdk = (SdkBase) Class.forName(className).getConstructor(Context.class).newInstance(activity);
        listen(sdk);
        // init must answer before it returns: init[0] is read straight after the call and stays -1
        // if the callback has not run yet.
        int[] init = {-1};
        sdk.init(code -> {
            System.out.println(sdk.getChannel() + " init " + code);
            init[0] = code;
        });
        assertEquals(0, init[0]);
        return sdk;
    }

    private void listen(SdkBase sdk) {
        sdk.setExtendFuncListener(json -> {
            System.out.println(sdk.getChannel() + " <- " + json);
            answers.add(json);
        });
    }

    /** Sends a request and returns the last answer with the given methodId. */
    private JSONObject ask(SdkBase sdk, String request, String methodId) throws Exception {
        sdk.extendFunc(request);
        shadowOf(Looper.getMainLooper()).idle();
        return last(methodId);
    }

    private JSONObject last(String methodId) throws Exception {
        for (int i = answers.size() - 1; i >= 0; i--) {
            JSONObject answer = new JSONObject(answers.get(i));
            if (methodId.equals(answer.optString("methodId"))) {
                return answer;
            }
        }
        // A missing reply fails the test with the methodId named, not with a null.
        throw new AssertionError("no answer to " + methodId);
    }

    /**
     * Clicks a button on the latest dialog, then idles so that work posted by its listener, such
     * as sending the answer, runs.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentManager() throws Exception {
        SdkBase cmp = channel("com.netease.ntunisdk.SdkConsentManager");
        // Requests use single quotes and unquoted keys, which the org.json parser accepts.
        String c = "{channel:'consentmanager',methodId:";
        // initCmp is answered with cmpOnOpen as the dialog opens; its own answer comes only after
        // the click, so it is read with last.
        ask(cmp, c + "'initCmp',codeId:'c1',domain:'cmp.local',appName:'game'}", "cmpOnOpen");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, last("initCmp").getInt("respCode"));
        // Agreeing enables purposes 1 to 11, stored as a comma-separated list in the shared
        // property.
        assertEquals("1,2,3,4,5,6,7,8,9,10,11", SdkMgr.getInst().getPropStr("NT_CMP_CONSENT_PURPOSE_LIST"));
        assertEquals("1", ask(cmp, c + "'hasPurposeConsent',purpose:'1'}", "hasPurposeConsent").getString("result"));
        assertFalse(ask(cmp, c + "'getConsentString'}", "getConsentString").getString("result").isEmpty());
        assertEquals(11, ask(cmp, c + "'getEnabledPurposeList'}", "getEnabledPurposeList").getJSONArray("result").length());
        // the choice is stored: the layer does not open, and the request is answered
        assertEquals(0, ask(cmp, c + "'checkAndOpenConsentLayer'}", "checkAndOpenConsentLayer").getInt("respCode"));

        // Reopening the tool and declining withdraws purpose 1, so the same query now answers "0".
        ask(cmp, c + "'openCmpConsentToolView'}", "cmpOnOpen");
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, last("openCmpConsentToolView").getInt("respCode"));
        assertEquals("0", ask(cmp, c + "'hasPurposeConsent',purpose:'1'}", "hasPurposeConsent").getString("result"));
        // An unknown methodId is answered under its own name with the NO_EXIST_METHOD code.
        assertEquals(ExtendCode.NO_EXIST_METHOD, ask(cmp, c + "'nope'}", "nope").getInt("respCode"));
    }

    @Test
    public void dtExchange() throws Exception {
        SdkBase dt = channel("com.netease.ntunisdk.SdkDTExchange");
        // gdpr as the number 1 is accepted and turns consent on; the string '1' on the next line
        // is refused with code 2.
        assertEquals(0, ask(dt, "{channel:'dt_exchange',methodId:'setConfig',gdpr:1}", "setConfig").getInt("respCode"));
        assertEquals(true, InneractiveAdManager.getGdprConsent());
        assertEquals(2, ask(dt, "{channel:'dt_exchange',methodId:'setConfig',gdpr:'1'}", "setConfig").getInt("respCode"));
        // A request addressed to another channel name is still handled by this channel and
        // answered with subChannel set to it; gdpr 0 turns consent off.
        JSONObject viaAdmob = ask(dt, "{channel:'admob',methodId:'setConfig',gdpr:0}", "setConfig");
        assertEquals("dt_exchange", viaAdmob.getString("subChannel"));
        assertEquals(false, InneractiveAdManager.getGdprConsent());
    }

    @Test
    public void inMobi() throws Exception {
        SdkBase inmobi = channel("com.netease.ntunisdk.SdkInMobi");
        String req = "{channel:'inmobi',methodId:'setConfig',gdpr:1,gdpr_consent:'CS',gdpr_consent_available:true}";
        assertEquals(0, ask(inmobi, req, "setConfig").getInt("respCode"));
        // The consent object holds gdpr as the string "1", although the request sent a number.
        assertEquals("{\"gdpr_consent_available\":true,\"gdpr\":\"1\",\"gdpr_consent\":\"CS\"}",
                InMobiConsent.getConsentObj().toString());
        // gdpr 3 is outside the accepted values and is answered with code 2.
        assertEquals(2, ask(inmobi, "{channel:'inmobi',methodId:'setConfig',gdpr:3}", "setConfig").getInt("respCode"));
    }

    /**
     * Turns a callback-style AdvGas call into a blocking one: it returns the first result and JSON
     * as a pair, and a missing callback fails after 20 s with a TimeoutException.
     */
    private static Object[] reward(Consumer<AdvGas.AdvGasCallback> call) throws Exception {
        CompletableFuture<Object[]> done = new CompletableFuture<>();
        call.accept((result, json) -> {
            System.out.println("AdvGas <- " + result + " " + json);
            done.complete(new Object[]{result, json});
        });
        return done.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void advGas() throws Exception {
        String server = "http://127.0.0.1:" + AdRewardStub.PORT;
        AdvGas.CreateParamUnit create = new AdvGas.CreateParamUnit() {
            public String getReqUrl() { return server + "/create"; }
            public String getAdvChannel() { return "fan"; }
            public String getAdvId() { return "ad1"; }
            public String getUserName() { return "u1"; }
            public String getRoleId() { return "r1"; }
            public int getHostId() { return 1; }
            public int getAid() { return 7; }
        };
        // Started with key1, the same signing key the client reads from JF_LOG_KEY; stopped in
        // finally.
        AdRewardStub stub = new AdRewardStub("key1").start();
        try {
            SdkMgr.getInst().setPropStr("JF_LOG_KEY", "key1");
            Object[] created = reward(cb -> AdvGas.createAdvReward(create, cb));
            assertEquals(AdvGasCallbackResult.SUC, created[0]);
            // The create answer carries the order id that confirm must send back.
            String orderId = new JSONObject((String) created[1]).getString("orderid");
            AdvGas.ConfirmParamUnit confirm = new AdvGas.ConfirmParamUnit() {
                public String getReqUrl() { return server + "/confirm"; }
                public String getAdvChannel() { return "fan"; }
                public String getAdvId() { return "ad1"; }
                public int getClickTime() { return 1; }
                public int getFinishTime() { return 2; }
                public String getLoginChannel() { return "gp"; }
                public String getAppChannel() { return "gp"; }
                public String getUdid() { return "dev1"; }
                public String getUserIp() { return null; }
                public String getOrderId() { return orderId; }
                public String getGoodsId() { return "gem"; }
                public int getGoodsCount() { return 5; }
            };
            assertEquals(AdvGasCallbackResult.SUC, reward(cb -> AdvGas.confirmAdvReward(confirm, cb))[0]);
            // With a key the server does not share, the client's signature no longer matches, so
            // create fails with a signing error.
            SdkMgr.getInst().setPropStr("JF_LOG_KEY", "wrong");
            assertEquals(AdvGasCallbackResult.FAIL_SIGN_ERROR, reward(cb -> AdvGas.createAdvReward(create, cb))[0]);
        } finally {
            stub.stop();
        }
    }
}
