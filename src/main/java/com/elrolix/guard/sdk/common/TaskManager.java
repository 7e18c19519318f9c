/*
 * A lazily created process-wide singleton that runs tasks on one of two executors. General work
 * goes to an unbounded cached pool. HTTP calls go to a four-thread fixed pool, which queues any
 * extra tasks.
 */
package com.elrolix.guard.sdk.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {

    private static TaskManager mInstance;
    private ExecutorService mNormalPool = Executors.newCachedThreadPool();

    private ExecutorService mHttpPool = Executors.newFixedThreadPool(4);

    public static synchronized TaskManager getInstance() {
        if (mInstance == null) {
            mInstance = new TaskManager();
        }
        return mInstance;
    }

    public void runNormalTask(Runnable task) {
        mNormalPool.execute(task);
    }

    public void runHttpPool(Runnable task) {
        mHttpPool.execute(task);
    }
}
