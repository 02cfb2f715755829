package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.request.VideoEntityHelper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;

import java.util.Map;

/**
 * 视频页的集锦卡片：小视频卡片的样式，播放数和来源可以从列表的视频数据里补上。
 */
public class JijinCardBinder extends SmallVideoCardBinder {

    private Map<String, VideosEntity> videosEntityMap;

    public JijinCardBinder(Context context) {
        super(context);
    }

    /**
     * 卡片宽度和图片尺寸。
     */
    public void setParams(FeedParamsProvider params) {
        setFeedListData(params);
    }

    /**
     * 按条目 id 找视频数据。
     */
    public void setVideosEntityMap(Map<String, VideosEntity> videosEntityMap) {
        this.videosEntityMap = videosEntityMap;
    }

    @Override
    public void bindItem(Item item, int position) {
        // The entity only fills what the item lacks, so it is applied before the card reads it.
        if (item != null && item.getId() != null && this.videosEntityMap != null) {
            VideosEntity entity = this.videosEntityMap.get(item.getId());
            VideoEntityHelper.bindEntity(item, entity);
            VideoEntityHelper.attachEntity(item, entity);
        }
        super.bindItem(item, position);
    }
}
