package com.dc.angry.api.service.internal;

import com.dc.angry.base.task.ITask;

import java.util.Map;

/**
 * The game back end's remote settings.
 */
public interface IDCRemoteService {

    /**
     * The remote splash config, e.g. {"max_version": "15998", "splash": "[...]"}.
     */
    ITask<Map<String, Object>> getSplashConfig();

    /**
     * Where the sensitive-word file is downloaded from.
     */
    ITask<String> getRegexUrl();
}
