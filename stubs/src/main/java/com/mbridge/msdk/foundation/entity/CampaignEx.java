// Stand-in for the Mintegral ad SDK (outside code, not served): one campaign (creative) of a loaded ad.
package com.mbridge.msdk.foundation.entity;

public class CampaignEx {
    private final String id;
    private final String appName;
    private final String imageUrl;
    private final String clickUrl;

    public CampaignEx(String id, String appName, String imageUrl, String clickUrl) {
        this.id = id;
        this.appName = appName;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
    }
}
