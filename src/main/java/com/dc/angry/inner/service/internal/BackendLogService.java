package com.dc.angry.inner.service.internal;

import com.dc.angry.api.service.internal.ILogService;

/**
 * No committed code calls a member of this service.
 */
public class BackendLogService implements ILogService {
}
