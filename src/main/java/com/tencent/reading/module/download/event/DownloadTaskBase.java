/*
 * Base event shared by the request, progress and state events, holding the download client and
 * task id as public mutable fields.
 */
package com.tencent.reading.module.download.event;

import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

public class DownloadTaskBase extends BaseEvent {

    public TMAssistantDownloadClient client;

    public String taskId;

    public DownloadTaskBase(TMAssistantDownloadClient client, String taskId){
        this.client = client;
        this.taskId = taskId;
    }
}
