// Stand-in for the DT Exchange (Fyber) ads SDK, not served by Maven Central: keeps the GDPR consent it is given.
package com.fyber.inneractive.sdk.external;

import android.util.Log;

public final class InneractiveAdManager {
    private static Boolean gdprConsent;

    private InneractiveAdManager() {
    }

    public static void setGdprConsent(boolean consent) {
        Log.i("InneractiveAdManager", "setGdprConsent " + consent);
        gdprConsent = consent;
    }

    /** The last consent set, or null when none was. */
    public static Boolean getGdprConsent() {
        return gdprConsent;
    }
}
