package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.INotifyService;

/**
 * No committed code calls a member of this service.
 */
public class NotifyService implements INotifyService {
}
