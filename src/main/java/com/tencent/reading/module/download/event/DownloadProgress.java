/*
 * Event reporting how far one download has got. It carries the client and task id from the base,
 * plus the url, a second id and the received and total lengths as passed in.
 */
package com.tencent.reading.module.download.event;

import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

public class DownloadProgress extends DownloadTaskBase {

    public String url;
    public String taskId3;

    /**
     * Stored as given with no check that totalLength is nonzero, so a percentage computed from
     * these must guard against zero.
     */
    public long receivedLength;
    public long totalLength;

    public DownloadProgress(TMAssistantDownloadClient client, String taskId, String taskId3, String url, long receiveDataLen, long totalDataLen) {
        super(client, taskId);
        this.url = url;
        this.taskId3 = taskId3;
        this.receivedLength = receiveDataLen;
        this.totalLength = totalDataLen;
    }

    @Override
    public String toString() {
        return "Progress{" +
                "url='" + url + '\'' +
                ", taskId=" + taskId3 +
                ", receiveDataLen=" + receivedLength +
                ", totalDataLen=" + totalLength +
                '}';
    }
}
