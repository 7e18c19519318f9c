/*
 * Boolean completion callback; Tools reports true on success and false on failure or denial.
 */
package com.dc.kailashandroidhelper.Action;

public interface CompleteListener {
    void OnComplete(boolean result);
}
