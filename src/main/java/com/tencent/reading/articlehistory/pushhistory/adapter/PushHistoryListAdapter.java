/*
 * Shows push-history items in a sticky-header list by running them through the shared channel list
 * machinery on a synthetic channel. Items are grouped under headers by a date key computed from
 * each item's time. Data enters through setModel, which merges into the adapter's own
 * PushHistoryData and replaces the displayed items. Item actions come back through the
 * ItemActionListener callbacks: the share action opens a share panel and sends a report, and taps
 * are forwarded to the contract view, which opens the article.
 */
package com.tencent.reading.articlehistory.pushhistory.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.tencent.reading.articlehistory.base.ReadHistoryHeaderAdapter;
import com.tencent.reading.articlehistory.pushhistory.PushHistoryContract;
import com.tencent.reading.articlehistory.pushhistory.model.PushHistoryData;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.source.ChannelSourceBase;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.thinker.imagelib.ImageLoader2;

import java.util.ArrayList;
import java.util.Map;

public class PushHistoryListAdapter extends ReadHistoryHeaderAdapter implements ChannelListAdapter.ItemActionListener {

    /**
     * Receives the navigation requests from the tap callbacks; while it is null, taps do nothing.
     */
    private PushHistoryContract.View historyView;

    /**
     * Owned by the adapter and updated in place by setModel, so callers never replace it.
     */
    private PushHistoryData model;

    private ShareManager shareManager;

    /**
     * The channel is captured as final so the anonymous ChannelSourceBase returns this same
     * instance from getChannel, keeping the config and the channel field assigned after attach
     * consistent.
     */
    public PushHistoryListAdapter(Context context, ListView listView, PushHistoryContract.View view) {
        super(context);
        this.shareManager = new ShareManager(this.context);
        final Channel channel = new Channel();
        channel.setServerId("push_history");
        ChannelConfig channelConfig = new ChannelSourceBase(context, "push_history", "") {
            @Override
            public Channel getChannel() {
                return channel;
            }
        };
        attach(listView, null, new Handler(), channel, "", channelConfig);
        this.channel = channel;
        this.context = context;
        this.listView = listView;
        this.items = new ArrayList();
        this.model = new PushHistoryData();
        setHeaderHidden(false);
        this.historyView = view;
        // This adapter is passed as its own listener, so the share and tap callbacks below handle
        // the row actions.
        setDismissListener(this);
    }

    /**
     * Merges the incoming data into the existing model through update, then shows that model's
     * items list.
     */
    public void setModel(PushHistoryData pushHistoryData) {
        this.model.update(pushHistoryData);
        setItems(this.model.items);
    }

    public PushHistoryData getModel() {
        return this.model;
    }

    @Override
    public String getChannelKey() {
        return "";
    }

    /**
     * Parses the date key as a number so that items whose times give the same key share one header
     * id and one sticky header. A key that is not numeric falls back to 0, which puts all such
     * items under a single header.
     */
    @Override
    public long getHeaderId(int i) {
        try {
            return Long.parseLong(formatDateKey(getTimeForPosition(i)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    @Override
    protected long getTimeForPosition(int i) {
        if (this.model != null) {
            return this.model.getTimeAt(i);
        }
        return 0L;
    }

    /**
     * Reads the per-key article count from the model's group and returns 0 while the model or its
     * group is missing.
     */
    @Override
    protected int countArticles(String str) {
        if (this.model == null || this.model.group == null) {
            return 0;
        }
        return this.model.group.getSize(str);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemViewAction(Item item, String[] strArr, View view, int i, int i2) {
        if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
            this.shareManager.setParams(item.getVideo_channel().getVideo().getVid(), null, item, "PushHistoryListAdapter");
        } else {
            this.shareManager.setParams("", null, item, "PushHistoryListAdapter");
        }
        this.shareManager.setImageWeiBoQZoneUrls(strArr);
        this.shareManager.setImageWeiXinQQUrls(strArr);
        if (strArr != null && strArr.length > 0) {
            ImageLoader2.getInstance().with(this.context).loadUrl(strArr[0]).fetch();
        }
        this.shareManager.showShareList(this.context, 119);
        PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
        if (item != null) {
            propertiesSafeWrapper.put("chlid", item.getChlid());
            propertiesSafeWrapper.put("id", item.getId());
            propertiesSafeWrapper.put("articleType", item.getArticletype());
        }
        BossReporter.trackEventWithProps(this.context, "boss_channel_list_function_bar_share_item", propertiesSafeWrapper);
    }

    @Override
    public void onItemMapAction(Item item, int i, Map<String, String> map) {
        // The fast-click guard drops rapid repeated taps, so one tap cannot open two articles.
        if (!DisplayUtils.isFastClick() && this.historyView != null) {
            this.historyView.startNextActivity(i, item, map);
        }
    }

    @Override
    public void onItemPositionAction(Item item, int i, int i2) {
        // Position taps have no extra parameters, so the map is null.
        if (!DisplayUtils.isFastClick() && this.historyView != null) {
            this.historyView.startNextActivity(i, item, null);
        }
    }

    @Override
    protected String getReadVerb() {
        return "推送";
    }
}
