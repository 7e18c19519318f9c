/*
 * Completion callback that carries an int error code and an info string.
 */
package com.dc.kailashandroidhelper.Action;

public interface InitCallback {
    void OnComplete(int errcode,String info);
}
