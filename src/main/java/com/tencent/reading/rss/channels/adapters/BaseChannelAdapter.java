package com.tencent.reading.rss.channels.adapters;

import android.content.Context;
import android.view.View;

import com.tencent.reading.model.pojo.Item;

import java.util.ArrayList;

/**
 * 频道列表 adapter 的基类，加上列表页要用的几种回调。
 */
public class BaseChannelAdapter extends ChannelListAdapter {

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

    protected void cleanItemStates() {
        clearState();
    }
}
