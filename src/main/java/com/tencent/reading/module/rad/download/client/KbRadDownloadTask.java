/*
 * Download request event for the RAD module. It wraps a TMA download client in a DownloadRequest
 * tagged with the fixed type "kb_rad" and marks it as a RadDownloadEvent.
 */
package com.tencent.reading.module.rad.download.client;

import com.tencent.reading.module.download.event.DownloadRequest;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

/**
 * 阅读 RAD 模块的下载任务事件.
 */

public class KbRadDownloadTask extends DownloadRequest implements RadDownloadEvent {
    /**
     * 构造方法.
     *
     * @param client TMA 下载类
     */
    public KbRadDownloadTask(TMAssistantDownloadClient client) {
        super(client, "kb_rad");
    }
}
