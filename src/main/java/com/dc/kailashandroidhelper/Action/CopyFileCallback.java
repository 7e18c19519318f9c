/*
 * Reports the outcome of a file or directory copy as an int type and an info string.
 */
package com.dc.kailashandroidhelper.Action;

public interface CopyFileCallback {
    void OnComplete(int type,String info);
}
