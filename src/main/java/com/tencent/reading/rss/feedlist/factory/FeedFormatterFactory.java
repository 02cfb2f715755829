package com.tencent.reading.rss.feedlist.factory;

import com.tencent.reading.rss.feedlist.FeedListBuilder;

/**
 * 视频频道的单元格注册表：不注册任何单元格，每个条目都成为 ItemSection，由频道自己的
 * VideoTabAdapter 绘制（视频卡片、广告卡片等）。
 */
public class FeedFormatterFactory {

    private static final FeedListBuilder VIDEO_CELLS = new FeedListBuilder() {
        @Override
        protected void registerHandlers() {
        }
    };

    public static FeedListBuilder create() {
        return VIDEO_CELLS;
    }
}
