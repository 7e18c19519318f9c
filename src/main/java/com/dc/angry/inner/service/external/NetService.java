/*
 * Downloads a file over HTTP with OkHttp into the directory and file name given by DownloadInfo,
 * and reports the outcome through an ITask. download only describes the work: the request is built
 * and enqueued when the task runs, and the result arrives on OkHttp's callback thread. A bad URL,
 * network failure, HTTP error status and I/O error are each delivered through onSuccess carrying a
 * Try; the code never calls onError.
 */
package com.dc.angry.inner.service.external;

import com.dc.angry.api.service.external.INetService;
import com.dc.angry.base.arch.Try;
import com.dc.angry.base.arch.action.Action2;
import com.dc.angry.base.task.ITask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads over HTTP on OkHttp's threads; the task always succeeds, with Try.failure when the
 * download did not complete, which leaves no file. No caller asks for progress: none is reported.
 */
public class NetService implements INetService {
    /**
     * One client per NetService instance, so every download shares its connection pool and
     * dispatcher threads.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    public ITask<Try<Boolean, DownloadError>> download(DownloadInfo info, Action2<Long, Long> progress) {
        return await -> {
            Request request;
            try {
                // Request.Builder.url throws on a malformed or non-HTTP URL. That becomes a
                // failure with code -1 rather than an exception escaping the task.
                request = new Request.Builder().url(info.downloadPath).build();
            } catch (Exception e) {
                await.onSuccess(Try.failure(new DownloadError(-1, "bad url " + info.downloadPath)));
                return;
            }
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    await.onSuccess(Try.failure(new DownloadError(-1, String.valueOf(e))));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the Response here also closes its body and connection, on the early
                    // return and on the exception path.
                    try (Response r = response) {
                        ResponseBody body = r.body();
                        // A non-2xx status, such as 404, gives a DownloadError with that HTTP code
                        // and the reason phrase. Nothing is written to disk in this case.
                        if (!r.isSuccessful() || body == null) {
                            await.onSuccess(Try.failure(new DownloadError(r.code(), r.message())));
                            return;
                        }
                        File dir = new File(info.savePath);
                        // The result of mkdirs is ignored. If the directory can't be made, the
                        // FileOutputStream below throws FileNotFoundException, which the catch
                        // reports.
                        dir.mkdirs();
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, info.fileName))) {
                            byte[] buffer = new byte[8192];
                            // Copies in 8 KB chunks. read returns -1 only at the end of the stream
                            // and may fill less than the buffer, so only the first n bytes are
                            // written.
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        await.onSuccess(Try.success(true));
                    } catch (IOException e) {
                        // Removes a partly written file so that a failed copy leaves nothing at
                        // the target path. Status failures return before any file is opened and
                        // never reach here.
                        new File(info.savePath, info.fileName).delete();
                        await.onSuccess(Try.failure(new DownloadError(-1, String.valueOf(e))));
                    }
                }
            });
        };
    }
}
