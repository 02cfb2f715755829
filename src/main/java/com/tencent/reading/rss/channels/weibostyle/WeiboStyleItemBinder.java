package com.tencent.reading.rss.channels.weibostyle;

/**
 * A list binder drawn in weibo style. Inside a special report its rows are laid out a little
 * differently, which adjustForSpecialReport applies.
 */
public interface WeiboStyleItemBinder {

    void adjustForSpecialReport();
}
