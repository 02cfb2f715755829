/*
 * The video channel's content view. It can add a search box as a non-selectable list header,
 * governed by a flag that defaults to true. setSearchBoxType is ignored. addSearchHeader creates
 * the box once, and later calls only update its type with the channel's server id.
 */
package com.tencent.reading.kkvideo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.search.view.SearchBoxList;

/**
 * Description: 视频频道的列表内容视图, 可选择是否显示头部的搜索栏
 */
public class VideoRssContentView extends RssContentView {

    private boolean needSearchHeader = true;

    public VideoRssContentView(Context context) {
        super(context);
    }

    public VideoRssContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * Has effect only on later addSearchHeader calls; it does not remove a header that was already
     * added.
     */
    public void setNeedSearchHeader(boolean isNeed) {
        needSearchHeader = isNeed;
    }

    @Override
    public void setSearchBoxType(int type) {
    }

    public void addSearchHeader() {
        if (!needSearchHeader) {
            return;
        }

        // The first call creates, adds and expands the box. Later calls only refresh its type.
        if (searchBox == null) {
            searchBox = new SearchBoxList(context);
            searchBox.setType(-1, channel.getServerId());
            listView.hideSearchHeader();
            listView.addHeaderView(searchBox, null, false);
            searchBox.expand();
        } else {
            searchBox.setType(-1, channel.getServerId());
        }
    }

    @Override
    public void onPageHidden() {
        if (listView != null) {
            listView.showGirl();
        }
    }
}
