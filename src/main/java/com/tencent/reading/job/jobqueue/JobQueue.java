package com.tencent.reading.job.jobqueue;

public class JobQueue {
}
