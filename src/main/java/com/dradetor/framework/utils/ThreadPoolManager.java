package com.dradetor.framework.utils;

/**
 * Older name of TaskExecutor.
 */
public class ThreadPoolManager {

    /**
     * Returns the same instance as TaskExecutor.getInstance.
     */
    public static TaskExecutor getInstance() {
        return TaskExecutor.getInstance();
    }
}
