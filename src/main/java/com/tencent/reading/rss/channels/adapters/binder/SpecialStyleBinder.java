package com.tencent.reading.rss.channels.adapters.binder;

import android.content.Context;

/**
 * 专题横排列表里按条目类型显示的图文条目，类型由建它的 adapter 给定。
 */
public class SpecialStyleBinder extends SpecialHorizontalImageBinder {

    protected int viewType;

    public SpecialStyleBinder(Context context) {
        super(context);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    protected void onPrepareBind() {
        sectionIndex = viewType;
    }
}
