package com.tencent.reading.module.rad.download.client;

import com.tencent.reading.module.download.event.DownloadState;
import com.tencent.tmassistantbase.common.download.TMAssistantDownloadClient;

/**
 * 阅读 RAD 模块带参数的下载任务.
 */

public class KbRadParamDownloadTask extends DownloadState implements RadDownloadEvent {
    /**
     * 构造方法.
     *
     * @param client TMA 下载类
     * @param url 需要下载的 URL
     * @param packageName 包名
     * @param versionCode 版本号
     * @param apkId APK ID
     * @param destinationDir 存储的目录
     */
    public KbRadParamDownloadTask(TMAssistantDownloadClient client,
                                  String url, String packageName, int versionCode, int apkId, String destinationDir) {
        // Package name, version code and APK id go to the base with the URL, directory and
        // "kb_rad" tag.
        super(client, "kb_rad", url, packageName, versionCode, apkId, destinationDir);
    }
}
