package com.tencent.reading.module.rad.download.view;

import com.tencent.reading.module.rad.model.DownloadInfo;

/**
 * Texts that come only from the ad's download info (as the server sent it), with the defaults
 * where it has none.
 */
public class ServerDownloadTextProvider extends DownloadTextProvider {

    public ServerDownloadTextProvider(DownloadInfo downloadInfo) {
        super(null, null, null, null, null, null, null, null, null, downloadInfo);
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    public String getType() {
        return "server-provider";
    }
}
