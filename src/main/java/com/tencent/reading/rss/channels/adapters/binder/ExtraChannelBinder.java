package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

/**
 * 频道流里插入的其他频道的文章，按文字新闻排版。
 */
public class ExtraChannelBinder extends NewsRssTextBinder {

    public ExtraChannelBinder(Context context) {
        super(context);
    }
}
