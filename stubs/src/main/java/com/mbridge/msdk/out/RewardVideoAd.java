// Stand-in for the Mintegral ad SDK (outside code, not served, SDK version MAL_16.9.91): a loaded rewarded video.
// Its controller keeps the loaded campaigns in the field named H, where the guard's 16.9.61 parser reads them.
package com.mbridge.msdk.out;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.Arrays;
import java.util.List;

public class RewardVideoAd {
    private final Controller controller;

    public RewardVideoAd(CampaignEx... campaigns) {
        controller = new Controller(Arrays.asList(campaigns));
    }

    static class Controller {
        private final List<CampaignEx> H;

        Controller(List<CampaignEx> campaigns) {
            H = campaigns;
        }
    }
}
