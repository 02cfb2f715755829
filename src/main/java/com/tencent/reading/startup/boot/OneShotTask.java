package com.tencent.reading.startup.boot;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class OneShotTask implements Runnable {
    // 0: not started, 1: running, 3: finished, 4: failed
    protected final AtomicInteger state = new AtomicInteger(0);

    /**
     * Execute the task. And it must be executed only once.
     */
    protected abstract void execute();

    @Override
    public void run() {
        // Only the first run() moves the state from 0 to 1 and executes. Concurrent or later calls
        // return immediately, even if that run failed.
        if (state.compareAndSet(0, 1)) {
            try {
                execute();
            } catch (Exception e) {
                // Only Exception is caught. An Error propagates and leaves the state at 1.
                state.set(4);
                return;                         // Should not set success state here.
            }

            state.set(3);
        }
    }
}
