package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.WeiboPureTextBinder;

/**
 * 微博样式的转发卡片，按纯文字微博排版。
 */
public class WeiboStyleRepostBinder extends WeiboPureTextBinder {

    public WeiboStyleRepostBinder(Context context) {
        super(context);
    }
}
