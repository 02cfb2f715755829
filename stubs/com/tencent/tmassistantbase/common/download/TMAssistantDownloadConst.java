// Stand-in for the Tencent app-store download SDK (com.tencent.tmassistantbase): the keys of the
// task parameters.
package com.tencent.tmassistantbase.common.download;

public class TMAssistantDownloadConst {
    public static final String PARAM_CHANNELID = "channelId";
    public static final String PARAM_TASK_VERSION = "taskVersion";
    public static final String PARAM_TASK_VERSION_NAME = "taskVersionName";
}
