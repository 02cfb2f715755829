package com.tencent.reading.job.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Keeps the background jobs that may be stopped together, as before the caches are cleared.
 */
public class JobScheduler {
    private static final JobScheduler INSTANCE = new JobScheduler();
    private final List<Future<?>> jobs = new ArrayList<Future<?>>();

    public static JobScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void cancelAll() {
        for (Future<?> job : jobs) {
            job.cancel(true);
        }
        jobs.clear();
    }
}
