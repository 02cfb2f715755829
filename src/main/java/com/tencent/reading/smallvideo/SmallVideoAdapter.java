/*
 * Reuses BixinVideoAdapter for the small-video pager and changes only how item views are created:
 * view type 1 gets the ad view.
 */
package com.tencent.reading.smallvideo;

import android.content.Context;

import com.tencent.reading.bixin.video.BixinVideoAdapter;
import com.tencent.reading.bixin.video.ad.BixinVideoAdItemView;
import com.tencent.reading.bixin.video.components.BixinVideoItemView;

public class SmallVideoAdapter extends BixinVideoAdapter {
    public SmallVideoAdapter(Context context, String channelId, String schemeFrom) {
        super(context, channelId, schemeFrom);
    }

    @Override
    protected BixinVideoItemView createItemView(int type) {
        // 类型 1 为广告
        if (type == 1) {
            return new BixinVideoAdItemView(context);
        } else {
            // Every other type, including unknown ones, gets a SmallVideoItemView.
            return new SmallVideoItemView(context);
        }
    }
}
