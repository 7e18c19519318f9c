/*
 * Downloads a file as an ITask whose Try holds either a Boolean result or a DownloadError. The
 * caller also supplies a progress action that takes two Long values.
 */
package com.dc.angry.api.service.external;

import com.dc.angry.base.arch.Try;
import com.dc.angry.base.arch.action.Action2;
import com.dc.angry.base.task.ITask;

public interface INetService {

    /**
     * Downloads info.downloadPath to info.savePath/info.fileName.
     */
    ITask<Try<Boolean, DownloadError>> download(DownloadInfo info, Action2<Long, Long> progress);

    /**
     * All three fields are public and start null until set.
     */
    class DownloadInfo {
        public String downloadPath;
        public String savePath;
        public String fileName;
    }

    /**
     * Immutable: code and message are fixed when it is constructed.
     */
    class DownloadError {
        public final int code;
        public final String message;

        public DownloadError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
