package com.tencent.reading.module.webdetails.cascadecontent.MentionMediaDownload;

import com.tencent.reading.module.download.event.DownloadProgress;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

/**
 * Progress event for this module. It carries the task id, URL and the received and total byte
 * counts.
 */
public class MentionMediaProgressEvent extends DownloadProgress implements MentionMediaEvent {
    public MentionMediaProgressEvent(TMAssistantDownloadClient tMAssistantDownloadClient, String str, String str2, long j, long j2) {
        super(tMAssistantDownloadClient, "kb_detail_mention_media", str, str2, j, j2);
    }
}
