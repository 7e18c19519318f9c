package com.dc.angry.base.config;

/**
 * The settings that services are loaded with.
 */
public interface IConfigManager {

    /**
     * Section key of the settings as clazz, or null when there is no such section.
     */
    <T> T read(String key, Class<T> clazz);
}
