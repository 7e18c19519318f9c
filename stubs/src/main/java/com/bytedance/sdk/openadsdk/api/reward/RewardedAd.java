// Stand-in for the Pangle ad SDK (outside code, not served): a loaded rewarded ad, holding its model.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.core.model.ZAy;

public class RewardedAd {
    private final ZAy model;

    public RewardedAd(String title, String iconUrl, String imageUrl) {
        model = new ZAy(title, iconUrl, imageUrl);
    }
}
