package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.WeiboPureTextBinder;

/**
 * 微博样式的纯文字卡片，按纯文字微博排版。
 */
public class WeiboStyleSimpleBinder extends WeiboPureTextBinder {

    public WeiboStyleSimpleBinder(Context context) {
        super(context);
    }
}
