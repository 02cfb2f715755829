/*
 * Download-request event tagged with the mention-media channel name and marked as a
 * MentionMediaEvent; the downloader posts it when the download service becomes invalid.
 */
package com.tencent.reading.module.webdetails.cascadecontent.MentionMediaDownload;

import com.tencent.reading.module.download.event.DownloadRequest;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

public class MentionMediaDbStore extends DownloadRequest implements MentionMediaEvent {
    public MentionMediaDbStore(TMAssistantDownloadClient tMAssistantDownloadClient) {
        super(tMAssistantDownloadClient, "kb_detail_mention_media");
    }
}
