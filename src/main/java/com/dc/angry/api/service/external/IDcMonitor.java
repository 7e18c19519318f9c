/*
 * Declares no methods; a value of this type offers nothing to call.
 */
package com.dc.angry.api.service.external;

public interface IDcMonitor {
}
