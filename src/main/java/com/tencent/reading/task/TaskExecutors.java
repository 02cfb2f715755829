package com.tencent.reading.task;

public class TaskExecutors {
}
