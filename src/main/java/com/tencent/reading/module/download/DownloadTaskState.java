/*
 * Pairs the SDK's task info with the app task as emitted by getDownloadState. Either part may be
 * null, and tracked tasks carry null SDK info.
 */
package com.tencent.reading.module.download;

import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;

public class DownloadTaskState<T extends DownloadTask> {

    private TMAssistantDownloadTaskInfo taskInfo;
    private T task;

    public DownloadTaskState(final TMAssistantDownloadTaskInfo taskInfo, final T task) {
        this.taskInfo = taskInfo;
        this.task = task;
    }

    public static <T extends DownloadTask> DownloadTaskState<T> of(final TMAssistantDownloadTaskInfo taskInfo,
                                                                   final T task) {
        return new DownloadTaskState<>(taskInfo, task);
    }

    public TMAssistantDownloadTaskInfo getTaskInfo() {
        return taskInfo;
    }

    public T getTask() {
        return task;
    }
}
