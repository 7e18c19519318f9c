// Stand-in for the AppLovin ad SDK (outside code, not served): a loaded interstitial. Its ad (field d) keeps the
// served ad JSON in adObject, three classes up, where the guard's 13.3.0 parser reads it.
package com.applovin.adview;

import org.json.JSONObject;

public class InterstitialAd {
    private final FullscreenAd d;

    public InterstitialAd(JSONObject adJson) {
        d = new FullscreenAd(adJson);
    }
}

class AdBase {
    private final JSONObject adObject;

    AdBase(JSONObject adObject) {
        this.adObject = adObject;
    }
}

class ServedAd extends AdBase {
    ServedAd(JSONObject adObject) {
        super(adObject);
    }
}

class VideoAd extends ServedAd {
    VideoAd(JSONObject adObject) {
        super(adObject);
    }
}

class FullscreenAd extends VideoAd {
    FullscreenAd(JSONObject adObject) {
        super(adObject);
    }
}
