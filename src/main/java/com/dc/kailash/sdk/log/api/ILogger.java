/*
 * Logging contract with one method per severity, plus a getter for the logger's tag.
 */
package com.dc.kailash.sdk.log.api;

public interface ILogger {
    void warning(String content);
    void info(String content);
    void debug(String content);
    void error(String content);
    String getTag();
}
