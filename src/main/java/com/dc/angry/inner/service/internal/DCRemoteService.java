package com.dc.angry.inner.service.internal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.dc.angry.api.service.IServiceLifecycle;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.internal.IDCRemoteService;
import com.dc.angry.base.arch.func.Func1;
import com.dc.angry.base.task.ITask;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the game back end, at the "backend_url" setting of the "inner" section, for its remote
 * settings of this game: GET /remote/splash_config and /remote/regex_url with ?game_id=.
 */
public class DCRemoteService implements IDCRemoteService, IServiceLifecycle<DCRemoteService.Config> {
    public IPackageService mPackageService;

    private final OkHttpClient mClient = new OkHttpClient();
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
        return await -> {
            HttpUrl base = HttpUrl.parse(mConfig.backendUrl);
            if (base == null) {
                await.onError(new IllegalStateException("no back end address: " + mConfig.backendUrl));
                return;
            }
            HttpUrl url = base.newBuilder().addPathSegments(path)
                    .addQueryParameter("game_id", mPackageService == null ? "" : mPackageService.getGameId()).build();
            mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    await.onError(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    T value;
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            throw new IOException("HTTP " + r.code() + " from " + url);
                        }
                        value = read.call(JSON.parseObject(r.body().string()));
                    } catch (Exception e) {
                        await.onError(e);
                        return;
                    }
                    await.onSuccess(value);
                }
            });
        };
    }

    public static class Config {
        @JSONField(name = "backend_url")
        public String backendUrl = "";
    }
}
