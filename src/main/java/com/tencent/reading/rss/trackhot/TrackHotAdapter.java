/*
 * Turns a hot-tracking SpecialReport into the rows of a tree list and opens their detail pages.
 * The constructor wraps a private child list adapter in a TreeViewAdapter. processItems then
 * flattens every section's newslist into itemList through bindItem. bindItem stamps each item with
 * share, type and time values taken from the section's footer item, or from defaultItem when there
 * is none. Both openItem overloads go through openChannelDetail, which builds a Channel from
 * channelId and turns any extra string map into an entry array for
 * ChannelItemUtils.openDetailPage.
 */
package com.tencent.reading.rss.trackhot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.model.pojo.IdsAndItems;
import com.tencent.reading.model.pojo.IdsAndItemsFooter;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SpecialReport;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.TreeViewAdapter;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.binder.SpotNewsBinder;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.weibostyle.ItemFields;
import com.tencent.reading.rss.special.SpecialReportBaseAdapter;
import com.tencent.reading.ui.view.IphoneTreeView;
import com.tencent.reading.utils.ArrayUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

public class TrackHotAdapter extends SpecialReportBaseAdapter {
    /**
     * The child adapter is attached with the inherited dataChangeListener and handler, an empty
     * string and nulls for the other arguments. It is then wrapped in a TreeViewAdapter, and both
     * use the same tree view. The wrapper is stored in treeAdapter.
     */
    public TrackHotAdapter(Context context, IphoneTreeView iphoneTreeView, SpecialReport specialReport, String str, Item item) {
        super(context, iphoneTreeView, specialReport, str, item);
        TrackHotChildAdapter trackHotChildAdapter = new TrackHotChildAdapter(context);
        trackHotChildAdapter.attach(iphoneTreeView, this.dataChangeListener, this.handler, null, "", null);
        this.treeAdapter = new TreeViewAdapter(this.context, iphoneTreeView, trackHotChildAdapter);
    }

    @Override
    public View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        System.currentTimeMillis();
        return super.getChildView(i, i2, z, view, viewGroup);
    }

    @Override
    public void processItems(SpecialReport specialReport) {
        this.headerItem = buildHeaderItem(specialReport, -1);
        if (this.itemList == null) {
            this.itemList = new ArrayList();
        }
        // The list is reused across calls, so without this clear a second processItems would
        // append every item again.
        this.itemList.clear();
        prepareReport(specialReport);
        IdsAndItems[] idlist = specialReport.getIdlist();
        int length = idlist.length;
        int i = 0;
        while (i < length) {
            IdsAndItems idsAndItems = idlist[i];
            Item[] newslist = idsAndItems.getNewslist();
            for (int i2 = 0; i2 < newslist.length; i2++) {
                // The two flags mark the last item of its section and the last section. For
                // sections of 3 and 1 items the calls are (0,false,false), (1,false,false),
                // (2,true,false), (0,true,true).
                bindItem(idsAndItems, newslist[i2], i2, i2 == newslist.length + -1, i == length + -1);
            }
            i++;
        }
    }

    @Override
    protected void bindItem(IdsAndItems idsAndItems, Item item, int i, boolean z, boolean z2) {
        if (idsAndItems != null && item != null) {
            IdsAndItemsFooter idsAndItemsFooter = idsAndItems.footer;
            // The footer item supplies the shared zhuanti share, type and timestamp. When the
            // section has no footer or the footer has no item, defaultItem is used, and it must
            // then be non-null.
            Item item2 = idsAndItemsFooter == null ? null : idsAndItemsFooter.footerItem;
            if (item2 == null) {
                item2 = this.defaultItem;
            }
            ItemFields.setZhuantiShare(item, item2.zhuantiShare);
            ItemFields.setZhuantiType(item, item2.zhuantiType);
            ItemFields.setTimestamp(item, item2.getTimestamp());
            this.itemList.add(item);
            // Sections with show type 1 number their items from 1, using the item's position in
            // the section's newslist plus one, so the third item gets 3.
            if (idsAndItems.sectionShowType == 1) {
                ItemFields.setSectionIndex(item, ArrayUtils.indexOf(idsAndItems.getNewslist(), item) + 1);
            }
            ItemFields.setHideTime(item, idsAndItems.hideTime);
            if (z) {
                ItemFields.setPosition(item, -1);
            } else if (isViewMoreAt(idsAndItems, i + 1)) {
                ItemFields.setPosition(item, -1);
            } else {
                ItemFields.setPosition(item, -1);
            }
        }
    }

    /**
     * True only when i is a valid index into newslist and the item there has the view-more article
     * type that TrackHotDataProcessor.createViewMoreItem assigns.
     */
    private boolean isViewMoreAt(IdsAndItems idsAndItems, int i) {
        return ArrayUtils.isValidIndex(idsAndItems.newslist, i) ? TextUtils.equals(idsAndItems.newslist[i].getArticletype(), "track_hot_list_view_more") : false;
    }

    @Override
    protected void initBinder(BinderContract binderContract, ViewGroup viewGroup, View view) {
        super.initBinder(binderContract, viewGroup, view);
        if (binderContract instanceof SpotNewsBinder) {
            ((SpotNewsBinder) binderContract).setFeedList(this.feedList);
        }
    }

    @Override
    public void openItem(Item item, int i, int i2) {
        openChannelDetail(item, i, i2, null);
    }

    @Override
    public void openItem(Item item, int i, Map<String, String> map) {
        openChannelDetail(item, i, -1, map);
    }

    /**
     * The channel's server id and name are both set to channelId. No existing entries are merged,
     * so the last argument is null when the map is null or empty.
     */
    protected void openChannelDetail(Item item, int i, int i2, Map<String, String> map) {
        Channel channel = new Channel();
        channel.setServerId(this.channelId);
        channel.setChannelName(this.channelId);
        ChannelItemUtils.openDetailPage(this.context, item, i, i2, channel, this.channelId, "track_hot_list", false, false, mergeEntries(map, null));
    }

    /**
     * Returns entryArr itself, possibly null, when the map is null or empty. Otherwise it builds a
     * new array with the existing entries first, then one immutable copy of each map entry in the
     * map's iteration order. For 2 existing entries and a 3-entry map the result has 5 slots: 0–1
     * old, 2–4 new.
     */
    protected Map.Entry<String, String>[] mergeEntries(Map<String, String> map, Map.Entry<String, String>[] entryArr) {
        if (map == null || map.size() <= 0) {
            return entryArr;
        }
        int length = entryArr == null ? 0 : entryArr.length;
        Map.Entry<String, String>[] entryArr2 = new AbstractMap.SimpleImmutableEntry[(map.size() + length)];
        int i = 0;
        if (entryArr != null && entryArr.length > 0) {
            int length2 = entryArr.length;
            int i2 = 0;
            while (i < length2) {
                entryArr2[i2] = entryArr[i];
                i++;
                i2++;
            }
            // i now equals the count of copied entries, so the map entries start right after them.
            i = i2;
        }
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                entryArr2[i] = new AbstractMap.SimpleImmutableEntry(entry.getKey(), entry.getValue());
                i++;
            }
        }
        return entryArr2;
    }

    /**
     * A ChannelListAdapter whose binder factory is created exactly as in the base class.
     */
    private static class TrackHotChildAdapter extends ChannelListAdapter {
        TrackHotChildAdapter(Context context) {
            super(context);
        }

        @Override
        protected void createBinderFactory() {
            super.createBinderFactory();
        }
    }
}
