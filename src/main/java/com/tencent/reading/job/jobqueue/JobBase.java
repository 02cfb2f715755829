package com.tencent.reading.job.jobqueue;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A unit of work for a JobQueue: prepared once, then doWork is tried until it succeeds, the job is
 * cancelled, or shouldRetry says no; onFinish runs last in every case.
 */
public abstract class JobBase implements Runnable {
    private static final AtomicLong NEXT_ID = new AtomicLong();

    private final String id = String.valueOf(NEXT_ID.incrementAndGet());
    private volatile int priority = JobPriority.PRIORITY_DEFAULT;
    private volatile boolean cancelled;

    public String getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Marks the job cancelled; a job already working sees it at its next isCancelled check. */
    public void cancel(boolean mayInterrupt) {
        cancelled = true;
    }

    public abstract void onPrepare();

    public abstract void doWork() throws Throwable;

    protected boolean shouldRetry(Throwable throwable) {
        return false;
    }

    protected void onFinish() {
    }

    /** Clears what a run left behind, so the job can be queued again. */
    public void reset() {
    }

    @Override
    public void run() {
        try {
            if (cancelled) {
                return;
            }
            onPrepare();
            while (!cancelled) {
                try {
                    doWork();
                    return;
                } catch (Throwable t) {
                    if (!shouldRetry(t)) {
                        return;
                    }
                }
            }
        } finally {
            onFinish();
        }
    }
}
