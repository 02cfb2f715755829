/*
 * Event for a single download request; it adds nothing to the client and task id kept by the base.
 */
package com.tencent.reading.module.download.event;

import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

/**
 * 表示一次下载请求.
 */
public class DownloadRequest extends DownloadTaskBase {

    public DownloadRequest(TMAssistantDownloadClient client, String taskId) {
        super(client, taskId);
    }
}
