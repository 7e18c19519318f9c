// Stand-in for the Mintegral ad SDK (outside code, not served): the campaigns one ad request returned.
package com.mbridge.msdk.foundation.entity;

import java.util.List;

public class CampaignUnit {
    public List<CampaignEx> ads;
}
