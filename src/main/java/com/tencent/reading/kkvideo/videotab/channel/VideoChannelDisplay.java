/*
 * Process-wide single display for the video channel. Its parameters come from the registry entry
 * keyed "key_video_channel", and it adds a function-bar padding read from that provider.
 */
package com.tencent.reading.kkvideo.videotab.channel;

import com.tencent.reading.rss.feedlist.FeedParamsRegistry;

/**
 * 展示信息管理
 */
public class VideoChannelDisplay extends BaseChannelDisplay {

    private static final VideoChannelDisplay instance = new VideoChannelDisplay();

    public static VideoChannelDisplay getInstance() {
        return instance;
    }

    private VideoChannelDisplay() {
        super();
    }

    @Override
    public void initChannel() {
        channel = FeedParamsRegistry.getInstance().getParams("key_video_channel");
    }

    /**
     * 功能栏的左右内边距
     */
    public int getPadding() {
        // Only a VideoParams provider supplies the span count; any other type, or a null provider,
        // gives a padding of 0.
        if (channel instanceof FeedParamsRegistry.VideoParams) {
            return ((FeedParamsRegistry.VideoParams) channel).getSpanCount();
        }
        return 0;
    }

}
