/*
 * Runs an OkHttp request asynchronously on one shared client and delivers the parsed JSON body, or
 * the error, to the task's await callbacks.
 */
package com.dc.angry.utils.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dc.angry.base.task.ITask;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends HTTP requests on OkHttp's threads, as tasks.
 */
public final class HttpTasks {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpTasks() {
    }

    /**
     * The JSON object the server answers; a failed call or a status other than 2xx fails with an
     * IOException.
     */
    public static ITask<JSONObject> json(Request request) {
        // Each await of the returned task enqueues a fresh call; nothing is sent before that.
        return await -> CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                await.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json;
                // try-with-resources closes the response on every path, including a failed status
                // or unparsable JSON.
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        throw new IOException("HTTP " + answer.code() + " from " + request.url());
                    }
                    json = JSON.parseObject(answer.body().string());
                } catch (Exception e) {
                    await.onError(e);
                    return;
                }
                // Called after the try, so the response is already closed and an exception from
                // onSuccess is not turned into onError.
                await.onSuccess(json);
            }
        });
    }
}
