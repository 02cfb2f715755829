package com.tencent.reading.rss.channels.adapters;

/**
 * 用户改了正文字号。
 */
public interface TextSizeChangeListener {

    void textSizeChange();
}
