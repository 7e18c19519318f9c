package com.dc.angry.inner.service.helper;

import com.dc.angry.api.service.helper.IPayHelper;

/**
 * No committed code calls a member of this service.
 */
public class PayHelper implements IPayHelper {
}
