package com.tencent.reading.rss.channels.adapters.binder.image;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;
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

    /** The base bind runs first, then the card's own content, then its click actions. */
    @Override
    public void bindItem(Item item, int i) {
        super.bindItem(item, i);
        bindFunctionBar(item, i);
        bindClickActions(item, i, this.itemView);
    }

    protected void bindFunctionBar(Item item, int i) {
    }

    protected void bindClickActions(Item item, int i, View view) {
    }
}
