/*
 * View holder for a card on the video detail page that only passes its view to
 * BaseCascadeViewHolder.
 */
package com.tencent.reading.kkvideo.detail;

import android.view.View;

import com.tencent.reading.module.webdetails.cascadecontent.BaseCascadeViewHolder;

/**
 * 视频详情页Card视图
 */
public class VideoDetailCardHolder extends BaseCascadeViewHolder {

    public VideoDetailCardHolder(View itemView) {
        super(itemView);
    }

}
