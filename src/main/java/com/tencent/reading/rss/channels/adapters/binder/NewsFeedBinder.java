package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

/**
 * 资讯流里的普通文章卡片，按文字新闻排版。
 */
public class NewsFeedBinder extends NewsRssTextBinder {

    public NewsFeedBinder(Context context) {
        super(context);
    }
}
