package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.WeiboOnePicBinder;

/**
 * 微博样式的动图卡片，按单图微博排版。
 */
public class WeiboStyleGifBinder extends WeiboOnePicBinder {

    public WeiboStyleGifBinder(Context context) {
        super(context);
    }
}
