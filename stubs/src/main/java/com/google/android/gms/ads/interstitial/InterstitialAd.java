// Stand-in for the Google Mobile Ads SDK (outside code, not served): a loaded interstitial. The ad's data sits
// where the guard's 24.1.0 parser reads it: field zzc, then zzj, then zzb declared on zzj's superclass.
package com.google.android.gms.ads.interstitial;

public class InterstitialAd {
    private final Loader zzc;

    public InterstitialAd(String headline, String imageUrl, String clickUrl) {
        zzc = new Loader(new Response(new Creative(headline, imageUrl, clickUrl)));
    }

    static class Loader {
        private final Response zzj;

        Loader(Response response) {
            zzj = response;
        }
    }

    static class ResponseBase {
        private final Creative zzb;

        ResponseBase(Creative creative) {
            zzb = creative;
        }
    }

    static class Response extends ResponseBase {
        Response(Creative creative) {
            super(creative);
        }
    }

    static class Creative {
        private final String headline;
        private final String imageUrl;
        private final String clickUrl;

        Creative(String headline, String imageUrl, String clickUrl) {
            this.headline = headline;
            this.imageUrl = imageUrl;
            this.clickUrl = clickUrl;
        }
    }
}
