// Stand-in for the ThumbPlayer SDK (com.tencent.thumbplayer): what to play: the file key and its download parameters.
package com.tencent.thumbplayer.api;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

public class TPVideoInfo {
    private final String fileId;
    private final TPDownloadParamData downloadParam;

    private TPVideoInfo(Builder builder) {
        this.fileId = builder.fileId;
        this.downloadParam = builder.downloadParam;
    }

    public String getFileId() {
        return fileId;
    }

    public TPDownloadParamData getDownloadParam() {
        return downloadParam;
    }

    public static class Builder {
        private String fileId;
        private TPDownloadParamData downloadParam;

        public Builder fileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        public Builder downloadParam(TPDownloadParamData downloadParam) {
            this.downloadParam = downloadParam;
            return this;
        }

        public TPVideoInfo build() {
            return new TPVideoInfo(this);
        }
    }
}
