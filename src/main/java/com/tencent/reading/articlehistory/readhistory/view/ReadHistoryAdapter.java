package com.tencent.reading.articlehistory.readhistory.view;

import android.content.Context;
import android.os.Handler;
import android.widget.ListView;

import com.tencent.reading.articlehistory.base.ReadHistoryHeaderAdapter;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryContract;
import com.tencent.reading.articlehistory.readhistory.model.HistoryItem;
import com.tencent.reading.articlehistory.readhistory.model.ReadHistorySummary;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.rss.channels.ItemComparator;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.source.ChannelSourceBase;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Read history rows under day headers. The history entries give each row its read time; the day
 * summaries give each header its count.
 */
public class ReadHistoryAdapter extends ReadHistoryHeaderAdapter {

    private final List<HistoryItem> historyItems = new ArrayList<>();

    private List<ReadHistorySummary> summaries = new ArrayList<>();

    private ReadHistoryContract.ReadHistoryView historyView;

    private TitleLayoutHelper.ItemWidthProvider orderProvider;

    public ReadHistoryAdapter(Context context, ListView listView, String channelId, ReadHistoryContract.ReadHistoryView view) {
        super(context);
        final Channel channel = new Channel();
        channel.setServerId(channelId);
        attach(listView, null, new Handler(), channel, channelId, new ChannelSourceBase(context, channelId, "") {
            @Override
            public Channel getChannel() {
                return channel;
            }
        });
        this.historyView = view;
    }

    /**
     * Whether rows show their summary header card.
     */
    public void setSummaryVisible(boolean visible) {
        setHeaderHidden(!visible);
    }

    /**
     * Lays out the titles of entries inserted later; the pages loaded by the presenter come laid
     * out already.
     */
    public void setOrderProvider(TitleLayoutHelper.ItemWidthProvider orderProvider) {
        this.orderProvider = orderProvider;
    }

    /**
     * Appends a page of entries; setItems with their plain items follows.
     */
    public void setHistoryItems(List<HistoryItem> items) {
        if (items != null) {
            this.historyItems.addAll(items);
        }
    }

    /**
     * The rows are the items of every page appended so far, in the order of their entries, so a
     * later page (an empty last one too) adds to the rows instead of replacing them.
     */
    @Override
    public void setItems(List<? extends Item> pageItems) {
        List<Item> all = new ArrayList<>(this.historyItems.size());
        for (HistoryItem entry : this.historyItems) {
            all.add(entry.item);
        }
        super.setItems(all);
    }

    public void setSummaries(List<ReadHistorySummary> summaries) {
        this.summaries = summaries != null ? summaries : new ArrayList<ReadHistorySummary>();
        notifyDataSetChanged();
    }

    /**
     * Puts an entry at the given row, clamped to the list.
     */
    public void insertItem(HistoryItem historyItem, int position) {
        if (historyItem == null) {
            return;
        }
        int pos = Math.max(0, Math.min(position, this.historyItems.size()));
        this.historyItems.add(pos, historyItem);
        if (this.orderProvider != null && historyItem.item != null) {
            TitleLayoutHelper.getInstance().layoutItem(historyItem.item, this.orderProvider, new ItemComparator() {
                @Override
                public int get(Item item) {
                    return orderProvider.getTitleLineCount(item);
                }
            }, new ListTitleTextLayoutParam(), true);
        }
        insertItem(historyItem.item, pos);
        notifyDataSetChanged();
    }

    public Object getDataAt(int position) {
        if (getItems() == null || position < 0 || position >= getItems().size()) {
            return null;
        }
        return getItems().get(position);
    }

    public void refreshTextSize() {
        notifyDataSetChanged();
    }

    /**
     * Empties the rows; the day counts stay.
     */
    public void clearItems() {
        this.historyItems.clear();
        if (getItems() != null) {
            getItems().clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Empties rows and day counts, after the whole history was cleared.
     */
    public void removeAllItems() {
        clearItems();
        this.summaries = new ArrayList<>();
    }

    @Override
    public long getHeaderId(int position) {
        try {
            return Long.parseLong(formatDateKey(getTimeForPosition(position)));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    protected int countArticles(String dayKey) {
        for (ReadHistorySummary summary : this.summaries) {
            if (summary.date != null && summary.date.equals(dayKey)) {
                return summary.sum;
            }
        }
        return 0;
    }

    @Override
    protected String getReadVerb() {
        return "看";
    }

    @Override
    protected long getTimeForPosition(int position) {
        if (position < 0 || position >= this.historyItems.size()) {
            return 0L;
        }
        return this.historyItems.get(position).timeStamp;
    }
}
