/*
 * Handles the remote splash config that SplashConfigManager requests, passed in as a map. A map
 * lacking "max_version" or "splash", or any exception, clears the stored config and the cached
 * files. Otherwise the handler builds a SplashConfig, and if the app version is not past
 * max_version it starts a download for each element whose cached file is missing. It then saves
 * the config as JSON in preferences. Each download is finished by a DownloadCompleteHandler.
 */
package com.dc.angry.splash.sumeru;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dc.angry.api.service.external.INetService;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.splash.entities.SplashElement;
import com.dc.angry.utils.common.CachePathUtils;
import com.dc.angry.utils.common.EncryptUtils;
import com.dc.angry.utils.common.TypeUtil;
import com.dc.angry.utils.sp.PreferManager;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ConfigResponseHandler extends Tasker.StubAwait<Map<String, Object>> {

    public final SplashConfigManager manager;
    public final INetService netService;

    public ConfigResponseHandler(SplashConfigManager manager, INetService netService) {
        this.manager = manager;
        this.netService = netService;
    }

    @Override
    public void onSuccess(Map<String, Object> response) {

        try {
            // A null or empty response, or one lacking either key, wipes the stored config and the
            // downloaded files, so a splash that is no longer offered stops being shown.
            if (response == null || response.isEmpty()) {
                manager.clearCache();
                return;
            }

            if (!response.containsKey("max_version") || !response.containsKey("splash")) {
                manager.clearCache();
                return;
            }

            SplashConfig config = new SplashConfig();
            config.max_version = (String) response.get("max_version");
            // The "splash" value must be a JSON string holding an array of elements. A value that
            // is not a string makes the cast throw, and the catch turns that into clearCache.
            List<SplashElement> splashPics = JSON.parseObject((String) response.get("splash"),
                    TypeUtil.createPType(List.class, SplashElement.class));
            config.splash = splashPics;

            // When isVersionExpired returns true it has already cleared the cache itself, so
            // nothing more is needed on that branch. An empty list returns early and leaves any
            // earlier stored config as it is.
            if (!manager.isVersionExpired(config)) {
                if (config.splash == null || config.splash.isEmpty()) {
                    return;
                }

                for (SplashElement element : splashPics) {
                    if (TextUtils.isEmpty(element.getResource_name())) {
                        continue;
                    }

                    INetService.DownloadInfo downloadInfo = new INetService.DownloadInfo();
                    downloadInfo.downloadPath = element.getResource_name();
                    // Files are named by the MD5 string of the full resource name. The download
                    // writes name.temp, and DownloadCompleteHandler renames it to the bare name
                    // only on success, so readers looking for the bare name do not pick up a
                    // partial download.
                    String file = EncryptUtils.encryptMD5ToString(element.getResource_name());
                    downloadInfo.fileName = file + ".temp";
                    downloadInfo.savePath = CachePathUtils.getCacheDirPath(SplashConfigManager.CACHE_DIR_NAME, true);

                    File localSplashFile = new File(downloadInfo.savePath, file);
                    // An existing file means an earlier run finished this resource, so refetching
                    // the config does not download it again.
                    if (localSplashFile.exists()) {
                        continue;
                    }

                    netService.download(downloadInfo, null).await(new DownloadCompleteHandler(this, downloadInfo, localSplashFile));
                }
                // The config is saved as soon as the downloads start, not when they finish, so
                // readers such as getCachedSplashElements keep only elements whose file exists.
                // The manager's in-memory cachedConfig is not updated here.
                PreferManager.set(SplashConfigManager.CONFIG_KEY, JSON.toJSONString(config));
            }
        } catch (Exception e) {
            manager.clearCache();
            e.printStackTrace();
        }
    }
}
