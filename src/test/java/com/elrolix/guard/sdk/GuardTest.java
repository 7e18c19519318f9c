/*
 * Exercises the guard module end to end. start launches GuardServerStub with a list of ad-source
 * rules, and initGuard then registers against it. Once registered, the guard hooks ad loads by
 * installing a print listener on TPCallbackManager. Each test feeds onAdLoaded an adapter and an
 * info built from one source id, then reads what the guard posted with nextMaterial, which yields
 * null when nothing arrives in time. The listener also signals that registration finished and
 * stays null when the rule list is empty. The server is stopped after every test, so each test
 * calls start first.
 */
package com.elrolix.guard.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.api.reward.RewardedAd;
import com.elrolix.guard.sdk.ad.applovin.ParseApplovinManager;
import com.elrolix.guard.sdk.common.Constants;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.out.RewardVideoAd;
import com.tradplus.ads.base.adapter.TPBaseAdapter;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.common.TPCallbackManager;
import com.tradplus.ads.base.network.response.ConfigResponse.WaterfallBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GuardServerStub;

/** The game's part: initGuard against the server stand-in, then ads loaded through the TradPlus stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GuardTest {
    /**
     * Source id for the banner in the last row, passed in the rules next to the named constants so
     * the guard watches it too.
     */
    private static final int ADX_SOURCE = 50;
    private GuardServerStub server;

    /** Starts the server stand-in with these rules, inits the guard and waits for its registration. */
    private void start(int... rules) throws Exception {
        // Points the guard at the local server; it must be set before initGuard reads it.
        System.setProperty(Constants.SERVER_PROPERTY, GuardServerStub.ADDRESS);
        // Clears any listener left by an earlier test, so the wait below ends only once this init
        // has installed its own.
        TPCallbackManager.setOnCallbackPrintListener(null);
        server = new GuardServerStub(rules).start();
        GuardManager.getInstance().initGuard(RuntimeEnvironment.getApplication(), "demo-app");
        // The first configuration request carries the app key given to initGuard, which shows the
        // guard reached the server.
        assertEquals("demo-app", server.nextConf(5000).getString("appkey"));
        // Up to 20 polls of 50 ms, about 1 s; the loop ends quietly with no listener, which
        // noRulesLeaveTheGuardUnregistered relies on.
        for (int i = 0; i < 20 && TPCallbackManager.getOnCallbackPrintListener() == null; i++) {
            Thread.sleep(50);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Rows with a null ad object carry their creative in the payload string instead.
     */
    private static TPBaseAdapter adapter(int source, int isAdx, Object ad, String payload) {
        return new TPBaseAdapter(new WaterfallBean(String.valueOf(source), isAdx), ad, payload);
    }

    /**
     * requestId follows the source, for example req-50 for source 50.
     */
    private static TPAdInfo info(int source, String format) {
        TPAdInfo info = new TPAdInfo();
        info.adNetworkId = String.valueOf(source);
        info.format = format;
        info.requestId = "req-" + source;
        return info;
    }

    @Test
    public void eachNetworksAdReachesItsParserAndIsStored() throws Exception {
        start(Constants.MTG, Constants.PANGLE, Constants.ADMOB, Constants.APPLOVIN, Constants.VUNGLE, Constants.ADX, ADX_SOURCE);
        // Each row holds source, isAdx flag, format, ad object and payload; expected holds, at the
        // same index, the text that source's parser must copy into the stored material.
        Object[][] ads = {
            {Constants.MTG, 0, "rewarded-video", new RewardVideoAd(new CampaignEx("c1", "mtg app", "i.png", "c.html")), null},
            {Constants.PANGLE, 0, "rewarded-video", new RewardedAd("pangle title", "icon.png", "pangle.png"), null},
            {Constants.ADMOB, 0, "interstitial", new com.google.android.gms.ads.interstitial.InterstitialAd("admob headline", "a.png", "a.html"), null},
            {Constants.APPLOVIN, 0, "interstitial", new com.applovin.adview.InterstitialAd(new JSONObject("{\"title\":\"applovin title\"}")), null},
            {Constants.VUNGLE, 0, "interstitial", new com.vungle.ads.InterstitialAd("v1", "vungle campaign", "t.html"), null},
            {Constants.ADX, 0, "interstitial", null, "{\"adm\":\"exchange creative\"}"},
            {ADX_SOURCE, 1, "banner", null, "{\"adm\":\"adx banner\"}"},
        };
        String[] expected = {"mtg app", "pangle title", "admob headline", "applovin title", "vungle campaign", "exchange creative", "adx banner"};
        for (int i = 0; i < ads.length; i++) {
            int source = (int) ads[i][0];
            TPCallbackManager.onAdLoaded(adapter(source, (int) ads[i][1], ads[i][3], (String) ads[i][4]), info(source, (String) ads[i][2]));
            // Materials are read in order, so each row's post is taken before the next load is fed
            // in.
            JSONObject material = server.nextMaterial(5000);
            System.out.println("material stored: " + material);
            assertEquals(String.valueOf(source), material.getString("adsource_id"));
            assertTrue(material.getString("material"), material.getString("material").contains(expected[i]));
        }
    }

    @Test
    public void sourceNotInTheRulesPostsNothing() throws Exception {
        start(Constants.MTG);
        // Source 50 is not among the rules, which hold only Constants.MTG, so nothing is posted
        // within 1 s.
        TPCallbackManager.onAdLoaded(adapter(ADX_SOURCE, 1, null, "{\"adm\":\"x\"}"), info(ADX_SOURCE, "banner"));
        assertNull(server.nextMaterial(1000));
    }

    @Test
    public void testModeGuardsPangleById19() throws Exception {
        // GuardManager is a shared instance, so test mode is switched off again in finally even if
        // start fails.
        GuardManager.getInstance().setTestMode(true);
        try {
            start(Constants.MTG);
        } finally {
            GuardManager.getInstance().setTestMode(false);
        }
        // The rules hold only Constants.MTG, so the material posted for Constants.PANGLE comes
        // from test mode alone.
        TPCallbackManager.onAdLoaded(adapter(Constants.PANGLE, 0, new RewardedAd("t", "i", "p"), null), info(Constants.PANGLE, "rewarded-video"));
        assertNotNull(server.nextMaterial(5000));
    }

    @Test
    public void unknownSdkVersionPostsNothingAndThrowsNothing() throws Exception {
        start(Constants.APPLOVIN);
        // VERSION is a static field, so an unknown version is set for this one call and reset in
        // finally; check must then neither throw nor post.
        AppLovinSdk.VERSION = "1.0.0";
        try {
            new ParseApplovinManager().check(adapter(Constants.APPLOVIN, 0,
                    new com.applovin.adview.InterstitialAd(new JSONObject("{}")), null), info(Constants.APPLOVIN, "interstitial"));
        } finally {
            AppLovinSdk.VERSION = "13.3.0";
        }
        assertNull(server.nextMaterial(1000));
    }

    @Test
    public void noRulesLeaveTheGuardUnregistered() throws Exception {
        // With no rules, the listener is still null after the roughly 1 s wait in start.
        start();
        assertNull(TPCallbackManager.getOnCallbackPrintListener());
    }
}
