/*
 * Callback with no argument and no result, usable as a lambda.
 */
package com.dc.angry.base.arch.action;

public interface Action0 {
    void call();
}
