package com.tencent.reading.rss.channels.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 小视频横滑列表的布局，可以关掉手势滚动（由外部代码控制位置）。
 */
public class SmallVideoLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public SmallVideoLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
