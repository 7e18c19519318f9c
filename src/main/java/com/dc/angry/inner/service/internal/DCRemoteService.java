package com.dc.angry.inner.service.internal;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.internal.IDCRemoteService;
import com.dc.angry.base.arch.func.Func1;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.utils.common.HttpTasks;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Asks the game back end, at the "backend_url" setting of the "inner" section, for its remote
 * settings of this game: GET /remote/splash_config and /remote/regex_url with ?game_id=.
 */
public class DCRemoteService implements IDCRemoteService, IServiceLifecycle<DCRemoteService.Config> {
    public IPackageService mPackageService;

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

    /**
     * The back end's answer as it is, e.g. {"max_version": "15998", "splash": "[...]"}.
     */
    @Override
    public ITask<Map<String, Object>> getSplashConfig() {
        return get("remote/splash_config", json -> json);
    }

    /**
     * The "regex_url" of the back end's answer; an answer without it is an error.
     */
    @Override
    public ITask<String> getRegexUrl() {
        return get("remote/regex_url", json -> {
            String url = json.getString("regex_url");
            if (url == null || url.isEmpty()) {
                throw new IllegalStateException("no regex_url in " + json);
            }
            return url;
        });
    }

    private <T> ITask<T> get(String path, Func1<JSONObject, T> read) {
        HttpUrl base = HttpUrl.parse(mConfig.backendUrl);
        if (base == null) {
            return Tasker.error(new IllegalStateException("no back end address: " + mConfig.backendUrl));
        }
        HttpUrl url = base.newBuilder().addPathSegments(path)
                .addQueryParameter("game_id", mPackageService == null ? "" : mPackageService.getGameId()).build();
        return Tasker.from(HttpTasks.json(new Request.Builder().url(url).build())).map(read).toTask();
    }

    public static class Config {
        @JSONField(name = "backend_url")
        public String backendUrl = "";
    }
}
