package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.view.View;

import com.tencent.reading.kkvideo.videotab.VideoExposureTracker;
import com.tencent.reading.model.pojo.Item;

import java.util.ArrayList;

/**
 * 频道列表 adapter 的基类，加上列表页要用的几种回调。
 */
public class BaseChannelAdapter extends ChannelListAdapter {

    /**
     * Checks which rows are visible enough to count as exposed; made by the subclass once its list
     * view is known.
     */
    protected VideoExposureTracker exposureTracker;
    /**
     * Told of every row before it is drawn.
     */
    protected ItemBindListener itemBindListener;
    /**
     * Set when the visible rows are to be reported at the next check.
     */
    protected boolean needExposure;
    /**
     * List indexes of the first and last row of the last exposure report, -1 before any.
     */
    protected int exposureStart = -1;
    protected int exposureEnd = -1;

    /**
     * 条目即将绘制；默认当作条目出现在这个位置。
     */
    public interface ItemBindListener extends ItemPositionListener {
        default void bindItem(Item item, int position) {
            onItemPositionChanged(item, position);
        }
    }

    /**
     * 列表条目的位置变化（翻页）。
     */
    public interface PageListener extends ItemPositionListener {
    }

    /**
     * 直播条目状态变化，需要重新排版标题。
     */
    public interface LiveStatusListener extends ChannelListAdapter.LiveStatusListener {
    }

    /**
     * 条目曝光。
     */
    public interface ItemExposureListener {
        void onItemExposed(Item item, int position);
    }

    /**
     * 置顶条目只关心条目 View 的事件，其余事件忽略。
     */
    public interface StickEventListener extends ItemEventListener {

        @Override
        default void onListEvent(ArrayList<Item> items, int index, String url) {
        }

        @Override
        default void onLoadEvent(boolean err) {
        }

        @Override
        default void onItemViewPairEvent(Item itemOld, View itemViewOld, View itemViewNew) {
        }

        @Override
        default void onItemKeyEvent(String cmd, Item newItem) {
        }
    }

    public BaseChannelAdapter(Context context) {
        super(context);
    }

    public void onDestroy() {
        release();
    }

    /**
     * A list view was attached: the rows it shows first are checked once it has laid them out.
     */
    protected void onListViewAttached() {
        if (this.exposureTracker != null) {
            this.exposureTracker.scheduleCheck();
        }
    }

    /**
     * Reports one row as exposed. The base list reports nothing; lists with their own exposure
     * report override this.
     */
    public void reportItemExposure(Item item, int position) {
    }

    /**
     * A row counted as exposed. Nothing to do in the base list.
     */
    public void onItemExposed(Item item) {
    }

    /**
     * The like count of an article changed; lists that show it update their rows.
     */
    public void onLikeCountChanged(String rssId, long likeCount) {
    }

    /**
     * Another channel of the page was selected.
     */
    public void onChannelSelected(String channelId) {
    }

    protected void cleanItemStates() {
        clearState();
    }
}
