// Stand-in for the Vungle ad SDK (outside code, not served): a loaded interstitial. getAdInternal and
// getAdvertisement are declared two classes up, where the guard's 7.0.0 parser calls them.
package com.vungle.ads;

public class InterstitialAd extends FullscreenAd {
    /**
     * Holds its payload from construction; Vungle's InterstitialAd takes a context, placement id
     * and AdConfig and gets a payload only after it loads.
     */
    public InterstitialAd(String adId, String campaign, String templateUrl) {
        super(new InterstitialAdInternal(new AdPayload(adId, campaign, templateUrl)));
    }
}

abstract class BaseAd {
    private final AdInternal adInternal;

    BaseAd(AdInternal adInternal) {
        this.adInternal = adInternal;
    }

    AdInternal getAdInternal() {
        return adInternal;
    }
}

abstract class FullscreenAd extends BaseAd {
    FullscreenAd(AdInternal adInternal) {
        super(adInternal);
    }
}

abstract class AdInternal {
    private final AdPayload advertisement;

    AdInternal(AdPayload advertisement) {
        this.advertisement = advertisement;
    }

    AdPayload getAdvertisement() {
        return advertisement;
    }
}

abstract class FullscreenAdInternal extends AdInternal {
    FullscreenAdInternal(AdPayload advertisement) {
        super(advertisement);
    }
}

class InterstitialAdInternal extends FullscreenAdInternal {
    InterstitialAdInternal(AdPayload advertisement) {
        super(advertisement);
    }
}

class AdPayload {
    private final String adId;
    private final String campaign;
    private final String templateUrl;

    AdPayload(String adId, String campaign, String templateUrl) {
        this.adId = adId;
        this.campaign = campaign;
        this.templateUrl = templateUrl;
    }
}
