package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.WeiboNineImageBinder;

/**
 * 微博样式的多图卡片，按九宫格微博排版。
 */
public class WeiboStyleImageBinder extends WeiboNineImageBinder {

    public WeiboStyleImageBinder(Context context) {
        super(context);
    }
}
