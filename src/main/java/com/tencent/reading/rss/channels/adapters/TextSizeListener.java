package com.tencent.reading.rss.channels.adapters;

/**
 * 列表要跟着字号变化重新排版。
 */
public interface TextSizeListener {

    void textSizeChange();
}
