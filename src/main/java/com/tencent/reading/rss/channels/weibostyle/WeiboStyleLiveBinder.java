package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.WeiboOnePicBinder;

/**
 * 微博样式的直播卡片，按单图微博排版。
 */
public class WeiboStyleLiveBinder extends WeiboOnePicBinder {

    public WeiboStyleLiveBinder(Context context) {
        super(context);
    }
}
