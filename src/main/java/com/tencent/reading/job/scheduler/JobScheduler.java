package com.tencent.reading.job.scheduler;

public class JobScheduler {
}
