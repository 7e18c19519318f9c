/*
 * Static facade that passes each call to one shared AndroidLog tagged "DCSDK", so callers such as
 * AssetsReader log without holding a logger.
 */
package com.dc.kailash.sdk.log.impl;

import com.dc.kailash.sdk.log.api.ILogger;

public class Log {
    /**
     * Created when the class loads; nothing in this class reassigns it.
     */
    private  static ILogger defaultLog = new AndroidLog("DCSDK", LogLevel.INFO);

    public static void info(String content){
        defaultLog.info(content);
    }

    public static void debug(String content){
        defaultLog.debug(content);
    }

    public static void warning(String content){
        defaultLog.warning(content);
    }

    public static void error(String content){
        defaultLog.error(content);
    }

}
