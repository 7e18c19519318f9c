// Stand-in for the TradPlus ad mediation SDK (outside code, not served): its background task pool.
package com.tradplus.ads.base.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TPTaskManager {
    private static final TPTaskManager INSTANCE = new TPTaskManager();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static TPTaskManager getInstance() {
        return INSTANCE;
    }

    public void runNormalTask(Runnable task) {
        pool.execute(task);
    }
}
