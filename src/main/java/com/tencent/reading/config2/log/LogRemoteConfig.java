/*
 * Serializable log upload settings. When a key is missing they default to: openUpLogs 1,
 * autoUpLogs and mustReport 0, and empty strings for the upload URLs and version. xlog is off (0)
 * and normal logging is on (1).
 */
package com.tencent.reading.config2.log;

import com.tencent.reading.config2.RemoteConfigItem;

import java.io.Serializable;

public class LogRemoteConfig implements RemoteConfigItem, Serializable {
    private static final long serialVersionUID = 5159038161044625458L;
    private String logAutoUploadUrl = "";
    private String logAutoUploadVersion = "";
    private int autoUpLogs = 0;
    private int mustReport = 0;
    private int openUpLogs = 1;
    /**
     * These two are public and are written directly by LogConfigHolder.parseConfig from the
     * "logType" object. They have no accessors, and migration leaves them unset.
     */
    public int openXlog = 0;
    public int openNormalLog = 1;
    private String upLogsUrl = "";

    public int getOpenUpLogs() {
        return this.openUpLogs;
    }

    public void setOpenUpLogs(int i) {
        this.openUpLogs = i;
    }

    public String getUpLogsUrl() {
        return this.upLogsUrl;
    }

    public void setUpLogsUrl(String str) {
        this.upLogsUrl = str;
    }

    public int getAutoUpLogs() {
        return this.autoUpLogs;
    }

    public void setAutoUpLogs(int i) {
        this.autoUpLogs = i;
    }

    public void setLogAutoUploadVersion(String str) {
        this.logAutoUploadVersion = str;
    }

    public void setLogAutoUploadUrl(String str) {
        this.logAutoUploadUrl = str;
    }

    public void setMustReport(int i) {
        this.mustReport = i;
    }

    public String getLogAutoUploadVersion() {
        return this.logAutoUploadVersion;
    }

    public String getLogAutoUploadUrl() {
        return this.logAutoUploadUrl;
    }

    public int getMustReport() {
        return this.mustReport;
    }
}
