/*
 * Decorates another channel binder so that its row shows only a time. The wrapped binder is
 * disabled at construction. After the normal bind, the delegate's title view is given the
 * formatted timestamp, the channel name and dislike view are cleared, and the flag, placeholder,
 * title and big-video-mask views are hidden.
 */
package com.tencent.reading.rss.channels.adapters.binder.time;

import android.view.View;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.NewsRssTextBinder;
import com.tencent.reading.rss.channels.adapters.binder.RssBigImageVideoBinder;

/**
 *
 * 仅仅显示时间，其他都隐藏
 */
public class HideExtrasBinder extends TimeTextBinder {

    public HideExtrasBinder(BaseChannelListItemBinder binder) {
        super(binder);
        if(binder != null) {
            // The delegate is disabled as soon as it is wrapped, before any bind.
            binder.setEnabled(false);
        }
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        // 设置时间
        setTimeTextOnly(item, delegate.getTitleView());
        // 不需要频道名称
        clearChannelName();
        // These steps run after super.bindItem, so their visibility changes are the last ones
        // applied in this bind. Each view is null-checked because a delegate layout may lack it.
        hideExtraViews();
        hideCommentView();
    }

    protected void setTimeTextOnly(Item item, TextView timeText) {
        // Passing true selects the timestamp path of setTimeText instead of the relative time
        // string.
        super.setTimeText(item, timeText, true);
    }

    protected void clearChannelName() {
        if(delegate instanceof NewsRssTextBinder && ((NewsRssTextBinder) delegate).getFunctionBar() != null) {
            ((NewsRssTextBinder) delegate).getFunctionBar().setChannelName(null);
        }
    }

    protected void hideExtraViews() {
        if(delegate.videoFlagView != null) {
            delegate.videoFlagView.setVisibility(View.GONE);
        }
        if(delegate.placeholderView != null) {
            delegate.placeholderView.setVisibility(View.GONE);
        }
        if(delegate.titleView != null) {
            delegate.titleView.setVisibility(View.GONE);
        }

        // The mask exists only on RssBigImageVideoBinder delegates, so other delegate types skip
        // it.
        if(delegate instanceof RssBigImageVideoBinder && ((RssBigImageVideoBinder) delegate).bigVideoMask != null) {
            ((RssBigImageVideoBinder) delegate).bigVideoMask.setVisibility(View.GONE);
        }
    }

}
