package com.dc.angry.api.service.external;

import com.dc.angry.base.task.ITask;

public interface IProtocolService {

    /**
     * Shows the protocol page; the result tells whether the player accepted it.
     */
    ITask<ProtocolShowResult> showHomePage();

    class ProtocolShowResult {
        public boolean isAccept;
    }
}
