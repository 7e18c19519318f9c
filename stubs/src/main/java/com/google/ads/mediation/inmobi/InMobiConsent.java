// Stand-in for the InMobi mediation adapter, not served by Maven Central: keeps the GDPR consent object it is given.
package com.google.ads.mediation.inmobi;

import android.util.Log;

import org.json.JSONObject;

public final class InMobiConsent {
    private static JSONObject consentObj;

    private InMobiConsent() {
    }

    public static void updateGDPRConsent(JSONObject consent) {
        Log.i("InMobiConsent", "updateGDPRConsent " + consent);
        consentObj = consent;
    }

    /** The last consent object given, or null. */
    public static JSONObject getConsentObj() {
        return consentObj;
    }
}
