package com.tencent.reading.bixin.video.detail;

import android.content.Context;

import com.tencent.reading.bixin.video.BixinVideoAdapter;

/**
 * Pager adapter of the detail-page video fragment (BaseSvDetailFragment): the plain bixin pages,
 * with ad pages for ad items.
 */
public class BixinVideoPagerAdapter extends BixinVideoAdapter {

    public BixinVideoPagerAdapter(Context context, String channelId, String schemeFrom) {
        super(context, channelId, schemeFrom);
    }
}
