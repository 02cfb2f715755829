package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

/**
 * Card that WeiboStyleFactory turns on or off through setEnabled (kept in the base binder's
 * enabled flag).
 */
public class SwitchableCardBinder extends NewsRssTextBinder {

    public SwitchableCardBinder(Context context) {
        super(context);
    }
}
