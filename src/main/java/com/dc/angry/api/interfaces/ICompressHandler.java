/*
 * Declares no methods; a value of this type offers nothing to call.
 */
package com.dc.angry.api.interfaces;

public interface ICompressHandler {
}
