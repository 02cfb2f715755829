/*
 * Download request for the mention-media source, built with the fixed key
 * "kb_detail_mention_media" and marked as a WeiShi download event.
 */
package com.tencent.reading.bixin.video.diversion.weishi;

import com.tencent.reading.module.download.event.DownloadRequest;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

public class MentionMediaDownloadTask extends DownloadRequest implements WeiShiDownloadEvent {

    public MentionMediaDownloadTask(TMAssistantDownloadClient client) {
        super(client, "kb_detail_mention_media");
    }
}
