/*
 * A list video placeholder that accepts child views and binds an Item by passing it to the
 * inherited setVideoData and then calling refresh.
 */
package com.tencent.thinker.framework.base.floatvideoplayer.view.stubview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.model.pojo.Item;

/**
 * 列表视频播放器视图
 */

public class ListVideoStubView extends VideoStub {

    public ListVideoStubView(Context context) {
        this(context, null);
    }

    public ListVideoStubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListVideoStubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addChildView(View child) {
        addView(child);
    }

    public void setData(Item item) {
        // The data is stored first so that the refresh that follows runs against the new item.
        setVideoData(item);
        refresh();
    }
}
