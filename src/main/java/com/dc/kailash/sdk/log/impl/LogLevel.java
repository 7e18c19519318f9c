/*
 * Severity levels, listed with CLOSE first; AndroidLog takes one in its constructor.
 */
package com.dc.kailash.sdk.log.impl;

public enum LogLevel {
    CLOSE,
    INFO,
    DEBUG,
    WARNING,
    ERROR
}
