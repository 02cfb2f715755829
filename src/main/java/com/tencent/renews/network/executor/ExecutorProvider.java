package com.tencent.renews.network.executor;

import java.util.concurrent.Executor;

/**
 * Thread pools for network work, chosen by request priority or by kind of work.
 */
public interface ExecutorProvider {
    Executor getExecutorByPriority(int priority);

    Executor getExecutorByType(int type);
}
