package com.tencent.reading.rss.channels.adapters.binder.image;

import android.content.Context;

import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;

/**
 * Base for image list cards. Subclasses set the title text size, in pixels, when their views are
 * created.
 */
public abstract class BaseImageItemBinder extends BaseChannelListItemBinder {

    protected int titleTextSize;

    public BaseImageItemBinder(Context context) {
        super(context);
    }
}
