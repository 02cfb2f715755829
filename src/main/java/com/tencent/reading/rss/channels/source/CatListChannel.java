/*
 * Wraps a category list item as a channel whose id combines the canonical name with the item's
 * channel id, and builds request parameters from that item.
 */
package com.tencent.reading.rss.channels.source;

import android.content.Context;

import com.tencent.reading.model.pojo.RssCatListItem;

/**
 * 一些频道的包装, mediaId在Item上
 */
public class CatListChannel extends ChannelBase implements ChannelParamsProvider {

    protected RssCatListItem item;

    public CatListChannel(Context context, RssCatListItem item, String canonicalName, String name) {
        // canonicalName "cat_" with chlid "12" gives the id "cat_12".
        super(context, canonicalName + item.getChlid(), name);
        this.canonicalName = canonicalName;
        setItem(item);
    }

    public CatListChannel setItem(RssCatListItem item) {
        // Replacing the item changes later buildParams output but not the id fixed in the
        // constructor.
        this.item = item;
        return this;
    }

    @Override
    public ChannelParams buildParams() {
        ChannelParams params = new ChannelParams();
        // Type "1" is set so the openid below is used, as the field note in ChannelParams
        // describes.
        params.setType("1");
        params.setMediaId(item.getRealMediaId());
        params.setOpenid(item.getOpenid());
        return params;
    }

}
