package com.tencent.reading.job.jobqueue.config;

/**
 * The threads of a JobQueue: core and maximum count, how many jobs may wait before more threads
 * start, how long (seconds) an idle thread lives, and the name of its threads.
 */
public class JobQueueConfig {
    public final int coreSize;
    public final int threadCount;
    public final int queueSize;
    public final int keepAliveSeconds;
    public final String name;

    private JobQueueConfig(Builder b) {
        this.coreSize = b.coreSize;
        this.threadCount = Math.max(b.coreSize, b.threadCount);
        this.queueSize = b.queueSize;
        this.keepAliveSeconds = b.keepAlive;
        this.name = b.name;
    }

    public static class Builder {
        private int coreSize = 1;
        private int threadCount = 1;
        private int queueSize = 1;
        private int keepAlive = 60;
        private String name = "job";

        public Builder setCoreSize(int coreSize) {
            this.coreSize = coreSize;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public Builder setQueueSize(int queueSize) {
            this.queueSize = queueSize;
            return this;
        }

        public Builder setKeepAlive(int keepAliveSeconds) {
            this.keepAlive = keepAliveSeconds;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public JobQueueConfig build() {
            return new JobQueueConfig(this);
        }
    }
}
