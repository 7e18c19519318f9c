/*
 * Keeps the splash config and its downloaded files. The config is stored as JSON in preferences
 * under CONFIG_KEY, and each resource is cached under CACHE_DIR_NAME with the MD5 string of its
 * resource name as the file name. startPreload waits for the user to agree to the protocol before
 * fetching, and ConfigResponseHandler does the saving and the downloading. Readers go through
 * getCachedConfig, which keeps the parsed config. hasCachedSplash combines the version check with
 * file presence.
 */
package com.dc.angry.splash.sumeru;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dc.angry.api.service.external.INetService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IDCRemoteService;
import com.dc.angry.splash.entities.SplashElement;
import com.dc.angry.utils.common.AppUtils;
import com.dc.angry.utils.common.CachePathUtils;
import com.dc.angry.utils.common.EncryptUtils;
import com.dc.angry.utils.common.FileIOUtils;
import com.dc.angry.utils.log.Agl;
import com.dc.angry.utils.sp.PreferManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SplashConfigManager {

    public SplashConfig cachedConfig;

    public static final String CONFIG_KEY = "splash_sumeru_config";
    public static final String CACHE_DIR_NAME = "DCSplashResource";

    public void startPreload(IAndroidService androidService,
                             IDCRemoteService remoteService,
                             INetService netService) {
        // The fetch is tied to the agree-protocol event, so no config request is made before the
        // user agrees.
        androidService.getLifeCycle()
                .getOnAgreeProtocol()
                .subscribe(action -> remoteService.getSplashConfig()
                        .await(new ConfigResponseHandler(this, netService)));
    }

    /**
     * Never returns null. An element is kept only if it has a resource name and its cached file
     * exists, so elements still downloading, or never downloaded, are left out.
     */
    public List<SplashElement> getCachedSplashElements() {
        List<SplashElement> elements = new ArrayList<>();

        SplashConfig config = getCachedConfig();
        if(config != null) {
            List<SplashElement> allPics = config.splash;
            if(allPics != null && !allPics.isEmpty()) {

                for (SplashElement picInfo : config.splash) {
                    if (TextUtils.isEmpty(picInfo.getResource_name())) {
                        continue;
                    }

                    String file = EncryptUtils.encryptMD5ToString(picInfo.getResource_name());
                    File localSplashFile = new File(CachePathUtils.getCacheDirPath(CACHE_DIR_NAME, true), file);
                    if (localSplashFile.exists()) {
                        elements.add(picInfo);
                    }
                }
            }
        }

        return elements;

    }

    public boolean hasCachedSplash() {

        SplashConfig config = getCachedConfig();
        if(config == null){
            return false;
        }

        // An expired config also makes isVersionExpired wipe the cache as a side effect.
        if(isVersionExpired(config)){
            return false;
        }

        return !getCachedSplashElements().isEmpty();
    }

    /**
     * Removes the stored config and deletes the whole resource directory. Any error is swallowed.
     */
    public final void clearCache() {

        try {
            PreferManager.remove(CONFIG_KEY, "");
            FileIOUtils.deleteDir(new File(CachePathUtils.getCacheDirPath(CACHE_DIR_NAME, true)));
        } catch (Exception ignore) { }
    }

    /**
     * Example: an app version code of 120 with max_version "119" is expired and clears the cache,
     * while "120" or higher is not. A null or non-numeric max_version throws and is treated as
     * expired, but without clearing the cache.
     */
    public final boolean isVersionExpired(SplashConfig config) {

        try {
            int appVersion = AppUtils.getAppVersionCode();
            int maxVersion = Integer.parseInt(config.max_version);

            boolean isExpired = appVersion > maxVersion;
            if(isExpired){
                clearCache();
            }
            return isExpired;
        } catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    /**
     * The config is parsed once from preferences and kept in cachedConfig. A failed parse is
     * logged and leaves the field null, so the next call tries again.
     */
    public final SplashConfig getCachedConfig() {

        if(this.cachedConfig != null) return cachedConfig;

        try {
            String cachedJsonStr = PreferManager.get(CONFIG_KEY, "");

            cachedConfig = JSON.parseObject(cachedJsonStr, SplashConfig.class);
        } catch (Exception e) {
            Agl.e(e.getMessage());
        }

        return cachedConfig;
    }
}
