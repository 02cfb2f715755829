package com.tencent.reading.rss.channels.adapters;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;

/**
 * 图集、订阅等页面里嵌着的条目列表 adapter，报告条目曝光。
 */
public class RssChannelAdapter extends ChannelAdapter {

    /**
     * 下拉头部拉动时的偏移。
     */
    public interface RssCallback {
        void onOffset(int offset);
    }

    /**
     * 条目曝光。
     */
    public interface OnItemExposureListener {
        void onItemExposed(Item item, int position);
    }

    protected OnItemExposureListener exposureListener;

    public RssChannelAdapter(Context context) {
        super(context);
    }

    public void setExposureListener(OnItemExposureListener listener) {
        this.exposureListener = listener;
    }
}
