package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

import com.tencent.reading.ui.view.TextLayoutView;

/**
 * 专题横排列表里的视频条目。标题放在 titleLayout 里，条目类型由建它的 adapter 给定。
 */
public class VideoBinder extends SpecialHorizontalImageBinder {

    public TextLayoutView titleLayout;

    protected int viewType;

    public VideoBinder(Context context) {
        super(context);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        titleLayout = textLayoutView;
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = viewType;
    }
}
