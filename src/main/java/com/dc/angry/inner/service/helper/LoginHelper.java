package com.dc.angry.inner.service.helper;

import com.dc.angry.api.service.helper.ILoginHelper;

/**
 * No committed code calls a member of this service.
 */
public class LoginHelper implements ILoginHelper {
}
