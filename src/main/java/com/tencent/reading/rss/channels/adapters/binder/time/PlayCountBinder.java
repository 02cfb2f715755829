/*
 * Decorates another channel binder to show a time and a video play count. The delegate is disabled
 * at construction. On bind it writes the time, sometimes with a zero right margin, and sets the
 * play count in the function bar. It then clears the channel name and hides the dislike view.
 */
package com.tencent.reading.rss.channels.adapters.binder.time;

import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.BaseChannelListItemBinder;
import com.tencent.reading.rss.channels.adapters.binder.BaseSingleImageBinder;
import com.tencent.reading.rss.channels.adapters.binder.NewsRssTextBinder;
import com.tencent.reading.rss.channels.view.AdFunctionBarView;

/**
 *
 * 显示时间和播放量
 */
public class PlayCountBinder extends TimeTextBinder {

    public PlayCountBinder(BaseChannelListItemBinder binder) {
        super(binder);
        if(binder != null) {
            binder.setEnabled(false);
        }
    }

    @Override
    public void bindItem(Item item, int position) {
        super.bindItem(item, position);
        // 设置时间
        setTimeTextWithMargin(item, delegate.getTitleView());
        // setPlayCount runs only for section indexes 29 and 17 with a BaseSingleImageBinder
        // delegate, but setVideoCount below runs for every index, so where both apply, the later
        // write is the last one made.
        if(delegate.sectionIndex == 29 || delegate.sectionIndex == 17) {
            if(delegate instanceof BaseSingleImageBinder) {
                setPlayCount(item,((BaseSingleImageBinder) delegate).getFunctionBar());
            }
        }
        // 播放数量
        setVideoCount(item);
        // 不需要频道名称
        clearChannelName();
        hideCommentView();
    }

    protected void setTimeTextWithMargin(Item item, TextView timeText) {
        // sectionIndex 为 14 时去掉右边距
        if(delegate.sectionIndex == 14 && null != timeText) {
            // The margin is zeroed on the time text's parent layout params, not on the text
            // itself. Nothing here restores the margin for other section indexes.
            ViewGroup view = (ViewGroup) timeText.getParent();
            if(view != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if(params != null) {
                    params.rightMargin = 0;
                }
            }
        }
        super.setTimeText(item, timeText, true);
    }

    protected void setPlayCount(Item item, AdFunctionBarView functionBarView) {
        if(functionBarView != null && item != null && item.video_channel != null &&
                item.video_channel.video != null) {
            int playCount = item.video_channel.video.playcount;
            // A count of zero or below shows "0" with no suffix; for example, 1200 shows "1200"
            // followed by 次播放.
            if(playCount <= 0) {
                functionBarView.setCommentOrLiveCount("0", "");
            } else {
                functionBarView.setCommentOrLiveCount(String.valueOf(playCount), "次播放");
            }
        }
    }

    /**
     * Unlike setPlayCount, this always adds the 次播放 suffix. A missing video_channel or video still
     * writes "0" rather than leaving the old count.
     */
    protected void setVideoCount(Item item) {
        if(delegate instanceof BaseSingleImageBinder && ((BaseSingleImageBinder) delegate).getFunctionBar() != null) {
            if(item != null && item.video_channel != null && item.video_channel.video != null) {
                if(delegate instanceof NewsRssTextBinder && ((NewsRssTextBinder) delegate).getFunctionBar() != null) {
                    ((NewsRssTextBinder) delegate).getFunctionBar().setChannelName(null);
                }
                int playCount = item.video_channel.video.playcount;
                ((NewsRssTextBinder) delegate).getFunctionBar().setCommentOrLiveCount(String.valueOf(playCount), "次播放");
            } else {
                // 没有视频信息时播放量显示为0
                ((BaseSingleImageBinder) delegate).getFunctionBar().setCommentOrLiveCount("0", "次播放");
            }
        }
    }

    /**
     * The channel name is set to null only on NewsRssTextBinder delegates that have a function
     * bar.
     */
    protected void clearChannelName() {
        if(delegate instanceof NewsRssTextBinder && ((NewsRssTextBinder) delegate).getFunctionBar() != null) {
            ((NewsRssTextBinder) delegate).getFunctionBar().setChannelName(null);
        }
    }
}
