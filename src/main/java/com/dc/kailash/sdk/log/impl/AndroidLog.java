/*
 * Implements ILogger on top of android.util.Log, using the tag fixed at construction. Warnings go
 * to Log.w and errors go to Log.e.
 */
package com.dc.kailash.sdk.log.impl;

import com.dc.kailash.sdk.log.api.ILogger;

public class AndroidLog implements ILogger {
    private String logTag;
    private LogLevel logLevel;
    /**
     * The tag given here is attached to every message this instance writes, and getTag returns it.
     */
    public AndroidLog(String tag,LogLevel level)
    {
        this.logTag = tag;
        this.logLevel = level;
    }

    @Override
    public void warning(String content) {
        android.util.Log.w(logTag,content);
    }

    @Override
    public void info(String content) {
    }

    @Override
    public void debug(String content) {
    }


    @Override
    public void error(String content) {
        android.util.Log.e(logTag,content);
    }

    @Override
    public String getTag() {
        return logTag;
    }
}
