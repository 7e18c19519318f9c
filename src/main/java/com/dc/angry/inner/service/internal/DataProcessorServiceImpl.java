package com.dc.angry.inner.service.internal;

/**
 * No committed code calls a member of this service.
 */
public class DataProcessorServiceImpl {
}
