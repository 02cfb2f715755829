package com.tencent.reading.rss.channels.adapters.binder.image;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.NewsRssTextBinder;

/**
 * Text row for list type 4; its section index is the type number.
 */
public class Type4Binder extends NewsRssTextBinder {

    public Type4Binder(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareBind() {
        this.sectionIndex = 4;
    }
}
