package com.tencent.reading.rss.trackhot;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.ItemTypeResolver;

/**
 * Gives the synthetic "view more" rows that TrackHotDataProcessor appends to a section the
 * track-hot view type (141, bound by TrackHotBinder).
 */
public class TrackHotItemTypeResolver implements ItemTypeResolver {

    private static final int TYPE_TRACK_HOT = 141;

    @Override
    public int resolveItemType(Item item) {
        return item != null && "track_hot_list_view_more".equals(item.getArticletype()) ? TYPE_TRACK_HOT : -1;
    }
}
