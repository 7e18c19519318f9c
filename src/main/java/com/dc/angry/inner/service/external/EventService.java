package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.IEventService;

/**
 * No committed code calls a member of this service.
 */
public class EventService implements IEventService {
}
