/*
 * Supplies the pager's page views for the channel small-video list. View type 1 gets the ad item
 * view and every other type gets the channel item view; a page is removed by looking its view up
 * by id.
 */
package com.tencent.reading.kkvideo.detail.small.bixin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.bixin.video.BixinVideoAdapter;
import com.tencent.reading.bixin.video.ad.ChannelSmallVideoAdItemView;
import com.tencent.reading.bixin.video.components.BixinVideoItemView;

public class ChannelSmallVideoAdapter extends BixinVideoAdapter {

    public ChannelSmallVideoAdapter(Context context, String channelId, String schemeFrom) {
        super(context, channelId, schemeFrom);
    }

    @Override
    protected BixinVideoItemView createItemView(int viewType) {
        // view type 1 is the ad item
        if (viewType == 1) {
            return new ChannelSmallVideoAdItemView(context);
        }
        return new ChannelSmallVideoItemView(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This lookup relies on each page view having its position as its id, the same lookup the
        // fragment's bindVideoAt uses.
        View view = container.findViewById(position);
        container.removeView(view);
    }
}
