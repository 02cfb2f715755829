package com.tencent.reading.job.jobqueue.config;

public class JobQueueConfig {
}
