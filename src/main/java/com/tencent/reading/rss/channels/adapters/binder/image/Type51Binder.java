package com.tencent.reading.rss.channels.adapters.binder.image;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.NewsRssTextBinder;

/**
 * Text row for list type 51; its section index is the type number.
 */
public class Type51Binder extends NewsRssTextBinder {

    public Type51Binder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 51;
    }
}
