package com.tencent.reading.mediacenter.manager.article;

import android.content.Context;
import android.view.View;

import com.tencent.reading.mediacenter.manager.common.BaseMediaCoverFormatter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.feedlist.adapter.ChannelFeedAdapter;
import com.tencent.readingplus.R;

/**
 * Article list of a media account, under the media page's cover.
 */
public class ArticleListView extends BaseMediaCoverFormatter<RssContentView> {

    public ArticleListView(Context context, ChannelSource source) {
        super(context, source);
    }

    @Override
    public void initView() {
        // A plain view in the media background colour heads the list; the pull header is off and
        // the footer loads ahead.
        super.initView();
        this.customView = new View(this.context);
        this.customView.setBackgroundResource(R.color.media_background_default_color);
        this.listView.addHeaderView(this.customView);
        this.listView.setHasHeader(false);
        this.listView.setHasSearchHeader(false);
        this.listView.setHasFooter(true);
        this.listView.setFooterAheadLoadCount(10);
        this.viewInitialized = true;
    }

    @Override
    public void initAdapter() {
        this.feedAdapter = new ChannelFeedAdapter(this.context, getDataProvider(), new ChannelListAdapter(this.context));
        this.listView.setAdapter(this.feedAdapter);
    }

    @Override
    public void setupAdapter() {
        if (this.feedAdapter != null) {
            this.feedAdapter.attach(this.listView, null, this.handler, getChannel(), getChannelId(), this.adapterConfig);
            this.feedAdapter.setPreloadEnabled(false);
            this.feedAdapter.setPullRefreshEnabled(true);
        }
    }

    @Override
    protected void onItemClicked(Item item, boolean z, int i, boolean z2) {
        item.boss_ref_area = "list_article";
        super.onItemClicked(item, z, i, z2);
    }

    @Override
    public void onDestroy() {
        if (this.feedAdapter instanceof ChannelFeedAdapter) {
            ((ChannelFeedAdapter) this.feedAdapter).release();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isPreloadEnabled() {
        return false;
    }
}
