package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频合集的横向列表，记着当前露出的第一个和最后一个子条目（上报用）。
 */
public class ChannelVideoHorizonListView extends ChannelSpecialListItemView {

    private int start = -1;
    private int end = -1;

    public ChannelVideoHorizonListView(Context context) {
        super(context);
    }

    public ChannelVideoHorizonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * -1 表示没有。
     */
    public void setStartAndEnd(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
