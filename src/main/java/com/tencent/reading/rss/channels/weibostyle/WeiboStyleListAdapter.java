/*
 * A Weibo-style list adapter: it enables Weibo style when constructed, applies it to each item
 * after the base bind, and sets styleType to 135 in onPrepareBind.
 */
package com.tencent.reading.rss.channels.weibostyle;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.image.ChannelFunctionBinder;

public class WeiboStyleListAdapter extends BaseWeiboListAdapter {

    public WeiboStyleListAdapter(Context context) {
        super(context);
        setWeiboStyle(true);
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        applyWeiboStyle(item);
    }

    @Override
    protected void onPrepareBind() {
        styleType = 135;
    }

    /**
     * Returns null, so no gallery click listener is supplied for this list.
     */
    @Override
    protected ChannelFunctionBinder.GalleryClickListener createGalleryClickListener(Context context, Item item, String channelId) {
        return null;
    }
}
