package com.tencent.reading.kkvideo.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.VideoCardHolder;
import com.tencent.reading.rss.feedlist.FeedParamsProvider;
import com.tencent.reading.ui.view.ListVideoHolderView;

/**
 * The video card of a video channel row, for the shared list player: the cover view comes with
 * the row's layout instead of being made here.
 */
public class VideoHolderManager extends VideoCardHolder {

    /** Whether the row's video starts by itself when the row comes into sight. */
    public boolean autoPlay;

    /** Set by an ad row, whose card shows an ad video. */
    public boolean isAdVideo;

    public VideoHolderManager(Context context) {
        super(context);
    }

    public void setHolderView(ListVideoHolderView holderView) {
        this.videoHolderView = holderView;
        if (holderView != null) {
            holderView.setActionListener(this);
        }
    }

    public void setViewListener(ListVideoHolderView.VideoHolderViewListener listener) {
        setHolderClickListener(listener);
    }

    public void bind(Item item, int position, View parentView, String channelId) {
        bindItem(item, position, parentView);
        if (videoHolderView != null) {
            // The cover reports its plays under the row's channel.
            videoHolderView.setCoverContent(item, channelId, position, true);
        }
    }

    /** Binds the row and gives the cover the size the channel's feed params ask for. */
    public void bind(Item item, int position, View parentView, FeedParamsProvider params) {
        bindItem(item, position, parentView);
        if (videoHolderView != null && params != null) {
            ViewGroup.LayoutParams lp = videoHolderView.getLayoutParams();
            if (lp != null) {
                lp.width = params.getImageParams().getImgWidth();
                lp.height = params.getImageParams().getImgHeight();
                videoHolderView.setLayoutParams(lp);
            }
        }
    }

    /** An ad row gives its own cover view; autoPlay tells whether its video starts by itself. */
    public void bindHolderView(ListVideoHolderView holderView, boolean autoPlay) {
        setHolderView(holderView);
        this.autoPlay = autoPlay;
    }
}
