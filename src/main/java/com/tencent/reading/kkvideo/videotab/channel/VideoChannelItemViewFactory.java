/*
 * Creates or reuses the video channel's list item views for the tab adapter, applying the video
 * channel display's spacing and the function-bar state.
 */
package com.tencent.reading.kkvideo.videotab.channel;

import android.content.Context;
import android.view.View;

import com.tencent.reading.bixin.video.view.VideoFunctionBar;
import com.tencent.reading.kkvideo.videotab.VideoTabAdapter;
import com.tencent.reading.kkvideo.view.VideoChannelListItemView;
import com.tencent.readingplus.R;

/**
 * 视频频道 构建器
 */
public class VideoChannelItemViewFactory extends VideoTabAdapter {

    public VideoChannelItemViewFactory(final Context context) {
        super(context);
    }

    @Override
    protected VideoChannelListItemView obtainVideoItemView(Context cxt, View view) {
        VideoChannelListItemView itemView1 =
                (view instanceof VideoChannelListItemView) ? (VideoChannelListItemView) view : null;
        // A recycled view is kept only if it is a VideoChannelListItemView and is not flagged as
        // deleted. Otherwise a new view is inflated, and its side padding and function-bar padding
        // are set once, here.
        if ( (itemView1 == null) || itemView1.getDeleteFlag()) {
            itemView1 = new VideoChannelListItemView(cxt, R.layout.recommend_video_channel_list_item);
            VideoChannelDisplay display = VideoChannelDisplay.getInstance();
            int halfWidth = display.getHalfWidth();
            itemView1.setPadding(halfWidth, 0, halfWidth, 0);

            int padding = display.getPadding();
            VideoFunctionBar bar = itemView1.getVideoFunctionBar();
            if (null != bar) {
                bar.setPadding(padding, 0, padding, 0);
            }
        }
        // This runs for reused and new views alike, so every returned item has its functions
        // disabled and the dislike control shown.
        VideoFunctionBar bar = itemView1.getVideoFunctionBar();
        if (null != bar) {
            bar.setFunctionEnabled(false);
            bar.setDislikeVisible(true);
        }
        return itemView1;
    }



}
