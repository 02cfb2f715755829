/*
 * Big-picture ad item built on the video ad item view. It hides the holder's state overlay and
 * turns off starting playback by clicking the cover. The hiding is done in initView and again
 * after super.setData, so this class's settings are applied last. The holder is then bound to
 * videoHolder with false.
 */
package com.tencent.reading.kkvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.rad.report.events.AdExposureReporter;

public class VideoChannelNewBigPicAdItemView extends VideoChannelNewVideoAdItemView {

    public VideoChannelNewBigPicAdItemView(Context context) {
        super(context);
    }

    public VideoChannelNewBigPicAdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoChannelNewBigPicAdItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The state overlay is hidden as soon as the parent view is set up, before any data
        // arrives.
        holderView.setStateVisibility(View.GONE);
    }

    @Override
    public void setData(int position, Item chlid, VideosEntity data, String channelId, AdExposureReporter reportHelper) {
        super.setData(position, chlid, data, channelId, reportHelper);
        // These settings come after the parent's setData, so they take precedence over whatever it
        // applied.
        holderView.setStateVisibility(View.GONE);
        holderView.setEnableCoverClickPlay(false);
        videoHolder.bindHolderView(holderView, false);
    }
}
