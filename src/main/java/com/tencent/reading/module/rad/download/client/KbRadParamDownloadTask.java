package com.tencent.reading.module.rad.download.client;

import com.tencent.reading.module.download.event.DownloadState;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

/**
 * 阅读 RAD 模块带参数的下载任务.
 */

public class KbRadParamDownloadTask extends DownloadState implements RadDownloadEvent {
    /**
     * 构造方法.
     *
     * @param client TMA 下载类
     * @param taskId 任务 ID
     * @param url 下载的 URL
     * @param state 下载状态
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public KbRadParamDownloadTask(TMAssistantDownloadClient client,
                                  String taskId, String url, int state, int errorCode, String errorMsg) {
        super(client, taskId, taskId, url, state, errorCode, errorMsg);
    }
}
