/*
 * Supplier of a value without arguments, e.g. a service getter.
 */
package com.dc.angry.base.arch.func;

public interface Func0<R> {
    R call();
}
