package com.dc.angry.api.service.internal;

import com.dc.angry.base.task.ITask;

public interface IDeviceInnerService {

    boolean isChineseMainland();

    /**
     * The device's advertising id (OAID).
     */
    ITask<String> wrapperOaid();
}
