/*
 * Service exposing a single boolean query, isChineseMainland, with no arguments.
 */
package com.dc.angry.api.service.internal;

public interface IDeviceInnerService {

    boolean isChineseMainland();
}
