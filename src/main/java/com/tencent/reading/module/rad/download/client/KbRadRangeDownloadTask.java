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
     * @param url 需要下载的 URL
     * @param destinationDir 存储的目录
     * @param downloadStartOffset 数据在文件内的偏移量
     * @param downloadLength 需要下载的长度
     */
    public KbRadRangeDownloadTask(TMAssistantDownloadClient client,
                                  String url, String destinationDir, long downloadStartOffset, long downloadLength) {
        // Offset and length choose the byte range; the base task also receives the "kb_rad" module
        // tag.
        super(client, "kb_rad", url, destinationDir, downloadStartOffset, downloadLength);
    }
}
