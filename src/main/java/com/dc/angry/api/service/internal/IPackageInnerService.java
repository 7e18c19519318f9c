package com.dc.angry.api.service.internal;

public interface IPackageInnerService {

    /**
     * Whether an overseas player is asked to agree to the protocol before the game starts.
     */
    boolean isShowProtocolOversea();
}
