package com.tencent.reading.rss.special2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.PullRefreshIphoneTreeView;

/**
 * The content of one special page: its list, with a mask over it that is shown while the page is
 * not in full screen.
 */
public abstract class SpecialItemView extends FrameLayout {

    protected final ViewGroup parentView;

    protected final PullRefreshIphoneTreeView listView;

    protected final Item item;

    protected View fullScreenMask;

    public SpecialItemView(Context context, ViewGroup parentView, PullRefreshIphoneTreeView listView, Item item) {
        super(context);
        this.parentView = parentView;
        this.listView = listView;
        this.item = item;
        if (listView != null) {
            addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        fullScreenMask = new View(context);
        addView(fullScreenMask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIfFullScreen(boolean fullScreen) {
        if (fullScreenMask != null) {
            fullScreenMask.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        }
    }
}
