// Stand-in for the TradPlus ad mediation SDK (outside code, not served): what the mediation tells about a loaded
// ad. format is the ad unit's format ("banner", "interstitial", "rewarded-video", "native", "splash",
// "in-stream"), adNetworkId the ad source id of the waterfall entry.
package com.tradplus.ads.base.bean;

public class TPAdInfo {
    public String format;
    public String adNetworkId;
    public String requestId;
    public String adSourcePlacementId;
    public String bucketId;
    public String segmentId;
}
