// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): how a video file is downloaded.
package com.tencent.thumbplayer.api.proxy;

public class TPDownloadParamData {
    public String url;
    private String downloadFileId;
    private int dlType = 1;
    private String[] bakUrl;
    private long fileSize;
    private long urlExpireTime;
    private long preloadSize;
    private long preloadDuration;

    public TPDownloadParamData() {
    }

    public TPDownloadParamData(String downloadFileId, int dlType) {
        this.downloadFileId = downloadFileId;
        this.dlType = dlType;
    }

    public String getDownloadFileId() {
        return downloadFileId;
    }

    public void setDlType(int dlType) {
        this.dlType = dlType;
    }

    public int getDlType() {
        return dlType;
    }

    public void setBakUrl(String[] bakUrl) {
        this.bakUrl = bakUrl;
    }

    public String[] getBakUrl() {
        return bakUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setUrlExpireTime(long urlExpireTime) {
        this.urlExpireTime = urlExpireTime;
    }

    public void setPreloadSize(long preloadSize) {
        this.preloadSize = preloadSize;
    }

    public void setPreloadDuration(long preloadDuration) {
        this.preloadDuration = preloadDuration;
    }
}
