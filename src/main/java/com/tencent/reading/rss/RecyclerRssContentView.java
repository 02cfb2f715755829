/*
 * Variant of RssContentView whose list is a pull-to-refresh RecyclerView. It looks up
 * recyclerLayout in place of the ListView root and sends the net tips bar and the search box to
 * it. It sets context in its constructor, while the base class gets context only in setup.
 */
package com.tencent.reading.rss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.reading.search.view.SearchBoxList;
import com.tencent.reading.ui.recyclerview.PullRefreshRecyclerView;
import com.tencent.reading.ui.recyclerview.PullToRefreshRecyclerLayout;
import com.tencent.reading.ui.view.NetTipsBar;
import com.tencent.readingplus.R;

/**
 * 带有 {@link android.support.v7.widget.RecyclerView} 的页面基类
 *
 */
public class RecyclerRssContentView extends RssContentView {
    //下拉刷新控件
    protected PullToRefreshRecyclerLayout recyclerLayout;
    //列表控件
    protected PullRefreshRecyclerView recyclerView;

    public RecyclerRssContentView(Context context) {
        this(context, null);
    }

    public RecyclerRssContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void initViews() {

        // The base initViews is not called, so listRootLayout and listView stay unset, and base
        // methods that check listView for null, such as addPluginContainer, attach nothing to a
        // list.
        topHintLayout = (FrameLayout) findViewById(R.id.top_hint);

        recyclerLayout = (PullToRefreshRecyclerLayout) findViewById(R.id.list_content);
        recyclerView = recyclerLayout.getPullToRefreshRecyclerView();

        loaded = true;

    }

    /**
     * 初始化NetTipsBar
     */
    @Override
    protected void initNetTipsBar() {
        // Needs initViews to have run first, because the bar is added to recyclerLayout; the flag
        // makes later calls do nothing.
        if (!netTipsInited) {
            netTipsInited = true;
            netTipsBar = new NetTipsBar(context);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.TOP;
            recyclerLayout.addView(netTipsBar, flp);
        }
    }

    @Override
    public void setSearchBoxType(int type) {
        // The first call needs channel and recyclerView to be set. It adds the box as a search
        // header and expands it, and later calls only change its type.
        if (searchBox == null) {
            searchBox = new SearchBoxList(context);
            searchBox.setType(type, channel.getServerId());
            recyclerView.addSearchHeader(searchBox);
            searchBox.expand();
        } else {
            searchBox.setType(type, channel.getServerId());
        }
    }

    public PullToRefreshRecyclerLayout getRecyclerListRootLayout() {
        return recyclerLayout;
    }

    @Override
    public void onPageHidden() {
        if (null != recyclerView) {
            recyclerView.onPageHidden();
        }
    }

    public PullRefreshRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
