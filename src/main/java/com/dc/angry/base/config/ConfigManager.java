/*
 * Reads the asset once, in the constructor, into a fastjson object, and answers each read by
 * converting one top-level entry to the asked class.
 */
package com.dc.angry.base.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dc.angry.utils.log.Agl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the settings file shipped in the assets, one top-level section per module.
 */
public class ConfigManager implements IConfigManager {
    public static final String SETTINGS_FILE = "angry_settings.json";

    private final JSONObject settings;

    public ConfigManager(Context context) {
        JSONObject parsed = null;
        try (InputStream in = context.getAssets().open(SETTINGS_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 8 KB chunks until read signals the end of the stream with -1.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            parsed = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Agl.e("ConfigManager cannot read %s: %s", SETTINGS_FILE, e);
        }
        // A missing or unreadable file, or a null parse, leaves an empty object, so reads then
        // return null instead of throwing.
        settings = parsed != null ? parsed : new JSONObject();
    }

    @Override
    public <T> T read(String key, Class<T> clazz) {
        // Null, empty or absent keys return null before fastjson is asked to convert anything.
        if (key == null || key.isEmpty() || !settings.containsKey(key)) {
            return null;
        }
        return settings.getObject(key, clazz);
    }
}
