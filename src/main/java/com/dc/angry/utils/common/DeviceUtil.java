package com.dc.angry.utils.common;

import java.util.UUID;

public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * A new random id on each call, 32 hex digits.
     */
    public static String getRandomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
