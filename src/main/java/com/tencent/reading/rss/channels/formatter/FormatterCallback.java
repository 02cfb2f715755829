package com.tencent.reading.rss.channels.formatter;

/**
 * formatter 问控制器的状态。
 */
public interface FormatterCallback {

    boolean isPreloading();

    void setNeedRefresh(boolean refresh);
}
