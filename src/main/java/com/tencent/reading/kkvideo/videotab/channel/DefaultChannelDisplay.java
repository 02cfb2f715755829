/*
 * Process-wide single display that uses the registry's default video parameters. The instance is
 * created eagerly when the class loads, and through the base constructor it picks the same
 * provider the base class does.
 */
package com.tencent.reading.kkvideo.videotab.channel;

import com.tencent.reading.rss.feedlist.FeedParamsRegistry;

/**
 * 展示信息管理
 */
public class DefaultChannelDisplay extends BaseChannelDisplay {

    private static final DefaultChannelDisplay instance = new DefaultChannelDisplay();

    public static DefaultChannelDisplay getInstance() {
        return instance;
    }

    private DefaultChannelDisplay() {
        super();
    }

    @Override
    public void initChannel() {
        channel = FeedParamsRegistry.getInstance().getVideoParams();
    }

}
