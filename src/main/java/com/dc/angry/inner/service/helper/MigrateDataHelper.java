package com.dc.angry.inner.service.helper;

/**
 * No committed code calls a member of this service.
 */
public class MigrateDataHelper {
}
