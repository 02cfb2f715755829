package com.tencent.reading.module.rad.download.client;

import com.tencent.reading.module.download.event.DownloadProgress;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

/**
 * 阅读 RAD 模块的范围下载任务.
 */
public class KbRadRangeDownloadTask extends DownloadProgress implements RadDownloadEvent {

    /**
     * 构造方法.
     *
     * @param client TMA 下载类
     * @param taskId 任务 ID
     * @param url 下载的 URL
     * @param receivedLength 已下载的长度
     * @param totalLength 总长度
     */
    public KbRadRangeDownloadTask(TMAssistantDownloadClient client,
                                  String taskId, String url, long receivedLength, long totalLength) {
        super(client, taskId, taskId, url, receivedLength, totalLength);
    }
}
