package com.dc.angry.base.global;

/**
 * When the registry creates a service: JUST creates, injects, loads and starts it at start-up.
 */
public enum InitialType {
    JUST
}
