/*
 * Holds the game's package settings and serves them through both the public and the inner package
 * interface. The getters read whichever Config onServiceLoad last stored. Until then, or when it
 * is given null, the defaults apply: gameId "" and showProtocolOversea false.
 */
package com.dc.angry.inner.service.external;

import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.internal.IPackageInnerService;

import java.util.Collections;
import java.util.Map;

/**
 * The package's settings, from the "inner" section of the settings file.
 */
public class PackageService implements IPackageService, IPackageInnerService, IServiceLifecycle<PackageService.Config> {
    private Config mConfig = new Config();

    @Override
    public void onServiceLoad(Config config) {
        if (config != null) {
            mConfig = config;
        }
    }

    @Override
    public void onServiceStart() {
    }

    @Override
    public void onServiceUnload() {
    }

    @Override
    public String getGameId() {
        return mConfig.gameId;
    }

    @Override
    public boolean isShowProtocolOversea() {
        return mConfig.showProtocolOversea;
    }

    @Override
    public Map<String, Object> getEventPayload() {
        // Returns an immutable one-entry map keyed "game_id"; callers can't add to it.
        return Collections.singletonMap("game_id", mConfig.gameId);
    }

    /**
     * Each field is bound to the JSON key named in its JSONField. A key missing from the section
     * leaves the field's default.
     */
    public static class Config {
        @JSONField(name = "game_id")
        public String gameId = "";
        @JSONField(name = "show_protocol_oversea")
        public boolean showProtocolOversea;
    }
}
