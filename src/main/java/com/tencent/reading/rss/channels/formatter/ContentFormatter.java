package com.tencent.reading.rss.channels.formatter;

import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;

/**
 * 一个 tab 页的内容：频道列表加上 tab 页的操作（回到顶部、再次点击 tab、收起引导）。
 */
public interface ContentFormatter<V extends RssContentView, D> extends ChannelPresenter<V, D> {

    void scrollToTop();

    void onTabSelected(String from);

    void refreshAdapterData(ChannelListHolder holder);

    /**
     * @return 引导正在显示并已收起时为 true
     */
    boolean dismissGuideView();
}
