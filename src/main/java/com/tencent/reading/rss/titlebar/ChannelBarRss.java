/*
 * Channel bar for the main feed. It gives ChannelBarBase ChannelItemRss items and an RssStyle, and
 * keeps the inherited channels list in step with ChannelsDatasManager. updateChannelListIfChanged
 * pulls the manager's list and compares it by position with the list on screen. It then reports
 * any change to the server, refreshes the bar, and may scroll back to the current index. The
 * reported diff is taken against a baseline stored through ChannelDataStore, which is replaced
 * only after the server answers OK.
 */
package com.tencent.reading.rss.titlebar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.support.ChannelDataStore;
import com.tencent.reading.rss.channels.support.ChannelIdDiff;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.base.HttpResponseListener;

import java.util.List;

public class ChannelBarRss extends ChannelBarBase {

    public ChannelBarRss(Context context) {
        super(context);
    }

    public ChannelBarRss(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ChannelItem obtainChannelItem(Context context) {
        return new ChannelItemRss(this.context);
    }

    @Override
    public List<Channel> getChannelList() {
        LogUploader.debug("ChannelBarRss", "getChannelList");
        // Returns the bar's own list object, not a copy, so callers see the same channels the bar
        // draws.
        return channels;
    }

    @Override
    protected void createStyle() {
        this.style = new RssStyle();

    }

    public void updateIndicatorImage() {
        refresh();
    }

    // 更新频道列表数据，如果有变化则重绘
    public boolean updateChannelList() {
        // Refreshes only when the list changed or a selection is pending, and returns whether the
        // list changed.
        return updateChannelListIfChanged(false);
    }

    //force==true的时候，无论是否有变化都刷新界面
    public boolean updateChannelListIfChanged(boolean force) {
        LogUploader.debug("ChannelBarRss", "updateChannelListIfChanged");
        List<Channel> newdata = ChannelsDatasManager.getInstance().getChannels();
        // Only a change in the list itself returns true. A pending selection or force still
        // refreshes the bar but returns false when the list is equal. Example: an equal list with
        // lastSelectedChannel set gives refresh(), a scroll to currentIndex after 300 ms, and
        // false.
        boolean changed = isChannelListChanged(newdata);
        if (changed) {
            // Runs before refresh(), so the memory fallback in reportChannels uses the same
            // channels list the comparison just read.
            reportChannels(newdata);
        }

        // Any non-null lastSelectedChannel counts as a selection change; the delayed scroll is
        // queued after refresh() so it acts on the refreshed bar.
        boolean selectedChanged = lastSelectedChannel != null;
        if (changed || selectedChanged || force) {
            refresh();
            if (selectedChanged) {
                scrollToItemDelayed(currentIndex, 300L);
            }
        }
        return changed;
    }

    private void reportChannels(final List<Channel> channelList) {
        // A null or empty list is not reported, and the stored baseline stays as it was.
        if (CollectionUtils.isEmpty(channelList)) {
            return;
        }
        // The list stored after the last OK report is the preferred baseline; when none is stored
        // the in-memory list is used, and from records which one fed the log.
        List<Channel> olds = ChannelDataStore.readOldSelectedChannels();
        String from;
        if (CollectionUtils.isEmpty(olds)) {
            olds = channels;
            from = "memory";
        } else {
            from = "io";
        }
        // In order, the three strings are the old selection, the added ids and the deleted ids,
        // each joined with ';', as the log line and request arguments below use them.
        String[] infos = ChannelIdDiff.diffChannelIds(olds, channelList, ';');
        LogUploader.info("ChannelBarRss", "reportChannels->from=" + from + ",oldSelect=" + infos[0] + ",add=" + infos[1] + ",del=" + infos[2]);
        HttpRequest request = NewsApiRequests.getInstance().reportUserChannels(infos[0], infos[1], infos[2]);
        request.setIsDataProcessOnUIThread(false);
        // Only the OK callback is handled: it stores the new list as the next baseline, so after
        // any other outcome the next report diffs against the older baseline again.
        TaskExecutor.execute(request, new HttpResponseListener() {
            @Override
            public void onHttpRecvOK(HttpRequest request, Object arg0) {
                ChannelDataStore.writeOldSelectedChannels(channelList);
            }
        });
    }

    /**
     * 判断频道列表是否有变动
     * @param newdatas
     * @return
     */
    private boolean isChannelListChanged(List<Channel> newdatas) {
        // A null new list counts as unchanged. Otherwise the lists differ when their sizes differ
        // or any position holds an unequal Channel, so a reorder is a change: [A, B] against [B,
        // A] returns true at index 0. The held channels list must not be null here.
        if (newdatas != null) {
            List<Channel> olddatas = channels;
            if (olddatas.size() != newdatas.size()) return true;
            for (int i = 0; i < newdatas.size(); i++) {
                if (!newdatas.get(i).equals(olddatas.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public Rect getChannelRect(int index) {
        // Returns null for an index outside channels, when either view is missing, or when the tab
        // has no visible part. getLocalVisibleRect overwrites the hit rect and reports visibility;
        // getGlobalVisibleRect then fills rect with the visible part in root-view coordinates. The
        // tab's child index is taken to equal its channel index.
        if (channels != null && tabLayout != null && index >= 0 && index < channels.size()) {
            View child = tabLayout.getChildAt(index);
            Rect rect = new Rect();
            tabLayout.getHitRect(rect);
            if (child.getLocalVisibleRect(rect)) {
                child.getGlobalVisibleRect(rect);
                return rect;
            }
        }
        return null;
    }

    @Override
    public String getMyTab() {
        return "kuaibao";
    }

}
