/*
 * Handle passed to IAwait.onSubscribe; it declares no methods itself.
 */
package com.dc.angry.base.task.api;

public interface IDisposable {
}
