package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.WeiboOnePicBinder;

/**
 * 微博样式的广告卡片，按单图微博排版。
 */
public class WeiboStyleAdBinder extends WeiboOnePicBinder {

    public WeiboStyleAdBinder(Context context) {
        super(context);
    }
}
