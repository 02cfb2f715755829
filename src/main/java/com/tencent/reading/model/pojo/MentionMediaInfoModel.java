package com.tencent.reading.model.pojo;

import com.tencent.reading.module.download.DownloadTask;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;

public class MentionMediaInfoModel implements Serializable, DownloadTask {
    private static final long serialVersionUID = 1L;
    public String downloadUrl;
    public int failedTimes;
    public String id;
    public String packageName;
    public long taskAddTime;

    public String getDownloadUrl() {
        return StringUtils.nullToEmpty(this.downloadUrl);
    }

    public String getId() {
        return StringUtils.nullToEmpty(this.id);
    }

    public String getPackageName() {
        return StringUtils.nullToEmpty(this.packageName);
    }

    public long getTaskAddTime() {
        return this.taskAddTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTaskAddTime() {
        this.taskAddTime = System.currentTimeMillis();
    }

    public void resetTaskAddTime() {
        this.taskAddTime = 0L;
    }

    public int getFailedTimes() {
        return this.failedTimes;
    }

    public void setFailedTimes(int failedTimes) {
        this.failedTimes = failedTimes;
    }

    // A mentioned app starts downloading as soon as it is added.
    public boolean startOnAdded() {
        return true;
    }
}
