/*
 * A base click handler that drops clicks arriving too soon after the previous one, then runs a
 * subclass check before calling onLazyClick.
 */
package com.dc.angry.abstraction.ui;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class DCLazyOnClickListener extends ClickableSpan implements View.OnClickListener {

    public static long sInterval = 400;
    /**
     * Static, so every listener shares one timestamp: a tap on one control blocks a tap on another
     * that comes within the interval.
     */
    public static long sLastClickTime = -1;

    /**
     * Returns false when this click follows the previous one within sInterval milliseconds.
     */
    public boolean checkPermission() {
        long clickTime;
        if (-1 == sLastClickTime) {
            clickTime = System.currentTimeMillis();
            sLastClickTime = clickTime;
        } else {
            clickTime = System.currentTimeMillis();
            // The time is stored even when a click is rejected. With taps at 0, 300 and 600 ms,
            // the last two are both dropped, because each comes 300 ms after the one before it.
            if (sInterval > (clickTime - sLastClickTime)) {
                sLastClickTime = clickTime;
                return false;
            }
            sLastClickTime = clickTime;
        }
        return true;
    }

    public abstract void onLazyClick(View v);

    // Extra condition for subclasses; always passes by default
    public boolean moreCheck() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (!checkPermission()) {
            return;
        }
        if (!moreCheck()) {
            return;
        }
        onLazyClick(v);
    }
}
