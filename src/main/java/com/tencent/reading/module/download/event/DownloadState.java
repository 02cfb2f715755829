/*
 * Event reporting a download's state change. It carries the client and task id from the base plus
 * the url, a second id, a numeric state, an error code and an error message.
 */
package com.tencent.reading.module.download.event;

import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

public class DownloadState extends DownloadTaskBase {

    public String url;
    public String taskId2;

    /**
     * The state and error code are kept exactly as received; nothing here interprets or checks
     * them.
     */
    public int state;
    public int errorCode;
    public String errorMsg;

    public DownloadState(TMAssistantDownloadClient client, String taskId, String taskId2, String url, int state, int errorCode, String errorMsg) {
        super(client, taskId);
        this.url = url;
        this.taskId2 = taskId2;
        this.state = state;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "State{" +
                "url='" + url + '\'' +
                ", taskId=" + taskId2 +
                ", state=" + state +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
