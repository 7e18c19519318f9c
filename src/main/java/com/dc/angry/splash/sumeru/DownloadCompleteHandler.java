package com.dc.angry.splash.sumeru;

import com.dc.angry.api.service.external.INetService;
import com.dc.angry.base.arch.Try;
import com.dc.angry.base.task.Tasker;

import java.io.File;

/**
 * Moves a finished download from its .temp name to the final cache name.
 */
public class DownloadCompleteHandler extends Tasker.StubAwait<Try<Boolean, INetService.DownloadError>> {
    public final ConfigResponseHandler outer;
    public final INetService.DownloadInfo downloadInfo;
    public final File targetFile;

    public DownloadCompleteHandler(ConfigResponseHandler outer,
                                   INetService.DownloadInfo downloadInfo,
                                   File targetFile) {
        this.outer = outer;
        this.downloadInfo = downloadInfo;
        this.targetFile = targetFile;
    }

    @Override
    public void onSuccess(Try<Boolean, INetService.DownloadError> response) {
        try {
            // Only a finished download is moved; a temp file left by a failed or cut-off one is
            // not. The result of renameTo is ignored, so a failed rename leaves the temp file in place.
            File tempFile = new File(downloadInfo.savePath, downloadInfo.fileName);
            if (!response.isSuccess() || !tempFile.exists()) {
                return;
            }

            tempFile.renameTo(targetFile);
        } catch (Exception ignore) {
        }
    }
}
