package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.WeiboPureTextBinder;

/**
 * 微博样式的话题卡片，按纯文字微博排版。
 */
public class WeiboStyleTopicBinder extends WeiboPureTextBinder {

    public WeiboStyleTopicBinder(Context context) {
        super(context);
    }
}
