/*
 * Plain holder for whether the screen has a notch plus four integer edge values.
 */
package com.dc.kailashandroidhelper.Defines;

public class NotchScreenInfo {

    public boolean isNotchScreen;
    public int left;
    public int right;
    public int top;
    public int bottom;

    public NotchScreenInfo(boolean isNotchScreen, int left, int right, int top, int bottom) {
        this.isNotchScreen = isNotchScreen;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /**
     * Builds the no-notch case with all four edges zero, as a new object on each call.
     */
    public static NotchScreenInfo getDefault() {
        return new NotchScreenInfo(false, 0, 0, 0, 0);
    }
}
