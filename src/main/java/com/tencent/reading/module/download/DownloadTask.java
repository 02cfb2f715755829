/*
 * Contract for a managed download: identity, download URL, package name, start policy, an add time
 * where 0 means unstored, and a mutable failure counter.
 */
package com.tencent.reading.module.download;

public interface DownloadTask {

    /**
     * 唯一标识
     */
    String getId();

    /**
     * 下载链接
     */
    String getDownloadUrl();

    /**
     * 取到“安装包名”
     */
    String getPackageName();

    /**
     * 新增任务后是否立刻开始下载
     */
    boolean startOnAdded();

    /**
     * 任务添加时间。为0则表示尚未添加。
     */
    long getTaskAddTime();

    /**
     * 任务下载失败次数
     */
    int getFailedTimes();

    /**
     * 设置失败次数
     */
    void setFailedTimes(int times);
}
