package com.dc.angry.api.service.internal;

import java.util.Map;

public interface IPackageInnerService {

    /**
     * Whether an overseas player is asked to agree to the protocol before the game starts.
     */
    boolean isShowProtocolOversea();

    /**
     * The fields every pay event of the big-data log carries, e.g. {"game_id": "115"}.
     */
    Map<String, Object> getEventPayload();
}
