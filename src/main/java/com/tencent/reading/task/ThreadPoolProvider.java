package com.tencent.reading.task;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Gives the pool of a level, as TaskExecutors does.
 */
public class ThreadPoolProvider {
    private static final ThreadPoolProvider INSTANCE = new ThreadPoolProvider();

    public static ThreadPoolProvider getInstance() {
        return INSTANCE;
    }

    public ThreadPoolExecutor getExecutor(int level) {
        return TaskExecutors.getInstance().getExecutor(level);
    }
}
