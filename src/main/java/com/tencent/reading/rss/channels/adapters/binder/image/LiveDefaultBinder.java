package com.tencent.reading.rss.channels.adapters.binder.image;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.NewsRssTextBinder;

/**
 * Live row for any live type other than 1 to 3 (see Type1To3Provider): the plain text row.
 */
public class LiveDefaultBinder extends NewsRssTextBinder {

    public LiveDefaultBinder(Context context) {
        super(context);
    }
}
