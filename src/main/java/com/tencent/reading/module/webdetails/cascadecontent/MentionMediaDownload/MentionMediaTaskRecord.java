/*
 * State-change event for one mention-media download, carrying the client, task id, URL, two state
 * integers and a message under the fixed channel name; the downloader posts one per SDK state
 * callback.
 */
package com.tencent.reading.module.webdetails.cascadecontent.MentionMediaDownload;

import com.tencent.reading.module.download.event.DownloadState;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

public class MentionMediaTaskRecord extends DownloadState implements MentionMediaEvent {
    public MentionMediaTaskRecord(TMAssistantDownloadClient tMAssistantDownloadClient, String str, String str2, int i, int i2, String str3) {
        super(tMAssistantDownloadClient, "kb_detail_mention_media", str, str2, i, i2, str3);
    }
}
