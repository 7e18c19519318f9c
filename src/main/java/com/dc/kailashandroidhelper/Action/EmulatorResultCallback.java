/*
 * Receives an int result; Tools.CheckEmulator passes it on to DeviceUtils.checkEmulatorAsync.
 */
package com.dc.kailashandroidhelper.Action;

public interface EmulatorResultCallback {
    //模拟器检测完成
    void OnCompleted(int type);
}
