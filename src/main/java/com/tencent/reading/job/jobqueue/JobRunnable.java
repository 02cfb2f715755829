package com.tencent.reading.job.jobqueue;

import com.tencent.reading.task.NamedTask;

/**
 * A job handed over as a plain runnable, run on the task pools under the name "job".
 */
public class JobRunnable extends NamedTask {
    private final Runnable runnable;

    public JobRunnable(Runnable runnable) {
        super("job");
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }
}
