/*
 * Answers whether the SIM reports China as its country, behind both the public and the inner
 * device interface.
 */
package com.dc.angry.inner.service.external;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.internal.IDeviceInnerService;
import com.dc.angry.utils.common.Utils;

/**
 * Facts about the device.
 */
public class DeviceService implements IDeviceService, IDeviceInnerService {

    /**
     * True when the SIM card is from mainland China.
     */
    @Override
    public boolean isChineseMainland() {
        TelephonyManager telephony = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager gives false instead of throwing, and the ISO code is compared
        // ignoring case, so "CN" and "cn" both count.
        return telephony != null && "cn".equalsIgnoreCase(telephony.getSimCountryIso());
    }
}
