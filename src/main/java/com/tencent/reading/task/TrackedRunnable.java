package com.tencent.reading.task;

public interface TrackedRunnable {
}
