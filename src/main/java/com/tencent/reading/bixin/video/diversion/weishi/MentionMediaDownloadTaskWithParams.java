/*
 * Download state for the same mention-media source key, which passes one download's URL, local
 * file path and error id, code and message to DownloadState and is marked as a WeiShi download
 * event.
 */
package com.tencent.reading.bixin.video.diversion.weishi;

import com.tencent.reading.module.download.event.DownloadState;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

public class MentionMediaDownloadTaskWithParams extends DownloadState implements WeiShiDownloadEvent {

    public MentionMediaDownloadTaskWithParams(TMAssistantDownloadClient client, String downloadUrl, String filePath, int errId, int errCode, String errMsg) {
        super(client, "kb_detail_mention_media", downloadUrl, filePath, errId, errCode, errMsg);
    }
}
