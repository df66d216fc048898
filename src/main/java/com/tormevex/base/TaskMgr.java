/*
 * Lazy singleton wrapping one cached thread pool; each task runs on an idle pooled thread or a new
 * one, with no limit on thread count.
 */
package com.tormevex.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background tasks on a shared thread pool.
 */
public class TaskMgr {
    private static TaskMgr taskMgr;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized TaskMgr getTaskMgr() {
        if (taskMgr == null)
            taskMgr = new TaskMgr();
        return taskMgr;
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }
}
