package com.tencent.reading.job.jobqueue;

import com.tencent.reading.job.jobqueue.config.JobQueueConfig;
import com.tencent.reading.task.NamedThreadFactory;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs jobs on its own threads, the highest priority first; a job added again while it still
 * waits is not queued twice.
 */
public class JobQueue {
    private final ThreadPoolExecutor executor;
    private final ConcurrentHashMap<String, JobStatus> statuses = new ConcurrentHashMap<String, JobStatus>();

    public JobQueue(JobQueueConfig config) {
        executor = new ThreadPoolExecutor(config.threadCount, config.threadCount, config.keepAliveSeconds,
                TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(11, (a, b) ->
                Integer.compare(((Entry) b).job.getPriority(), ((Entry) a).job.getPriority())),
                new NamedThreadFactory(config.name));
        executor.allowCoreThreadTimeOut(true);
    }

    public void addJob(JobBase job) {
        if (job == null || statuses.get(job.getId()) == JobStatus.WAITING) {
            return;
        }
        statuses.put(job.getId(), JobStatus.WAITING);
        executor.execute(new Entry(job));
    }

    public JobStatus getStatus(String jobId) {
        JobStatus status = jobId != null ? statuses.get(jobId) : null;
        return status != null ? status : JobStatus.NOT_FOUND;
    }

    public boolean containsJob(String jobId) {
        return getStatus(jobId) != JobStatus.NOT_FOUND;
    }

    private final class Entry implements Runnable {
        final JobBase job;

        Entry(JobBase job) {
            this.job = job;
        }

        @Override
        public void run() {
            statuses.put(job.getId(), JobStatus.RUNNING);
            try {
                job.run();
            } finally {
                statuses.remove(job.getId(), JobStatus.RUNNING);
            }
        }
    }
}
