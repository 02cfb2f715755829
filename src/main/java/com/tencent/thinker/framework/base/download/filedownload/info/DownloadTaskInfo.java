package com.tencent.thinker.framework.base.download.filedownload.info;

import java.util.HashMap;
import java.util.Map;

/**
 * What a download task fetches: its key, URL, expected MD5 and type, where the file goes (and
 * its temporary file while loading), and the headers and extra URL parameters of the request.
 */
public class DownloadTaskInfo {

    private final String key;
    private final String url;
    private final String md5;
    private final String type;
    private final String savePath;
    private final String tempPath;
    private final String fileName;
    private final boolean checkMd5;
    private final boolean createDirs;
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> extraParams = new HashMap<>();

    public DownloadTaskInfo(String key, String url, String md5, String type, String savePath, String tempPath,
                            String fileName, boolean checkMd5, boolean createDirs) {
        this.key = key;
        this.url = url;
        this.md5 = md5;
        this.type = type;
        this.savePath = savePath;
        this.tempPath = tempPath;
        this.fileName = fileName;
        this.checkMd5 = checkMd5;
        this.createDirs = createDirs;
    }

    /**
     * Tasks are told apart by their key.
     */
    public String getTaskId() {
        return key;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getType() {
        return type;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTempPath() {
        return tempPath;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isCheckMd5() {
        return checkMd5;
    }

    public boolean isCreateDirs() {
        return createDirs;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers != null ? headers : new HashMap<String, String>();
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams != null ? extraParams : new HashMap<String, String>();
    }
}
