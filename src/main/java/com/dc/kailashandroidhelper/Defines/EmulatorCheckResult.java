/*
 * Plain holder of an integer result code and a string; the constructor stores both without
 * checking the code against the constants.
 */
package com.dc.kailashandroidhelper.Defines;

public class EmulatorCheckResult {
    public static final int RESULT_MAYBE_EMULATOR = 0;
    public static final int RESULT_EMULATOR = 1;
    public static final int RESULT_UNKNOWN = 2;

    public int result;
    public String value;

    public EmulatorCheckResult(int result, String value) {
        this.result = result;
        this.value = value;
    }
}
