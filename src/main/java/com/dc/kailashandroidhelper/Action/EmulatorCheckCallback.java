/*
 * Single-method callback that receives an emulator's name as a string.
 */
package com.dc.kailashandroidhelper.Action;

public interface EmulatorCheckCallback {
    //发现模拟器
    void findEmulator(String emulatorName);
}
