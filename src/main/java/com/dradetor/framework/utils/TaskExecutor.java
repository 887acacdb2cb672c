/*
 * A lazily created, process-wide executor backed by a single worker thread, so submitted tasks run
 * one at a time in submission order; null tasks are ignored.
 */
package com.dradetor.framework.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private ExecutorService executor;
    private static TaskExecutor instance;

    private TaskExecutor() {
        executor = Executors.newFixedThreadPool(1);
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
