/*
 * Holds the result of one channel-list fetch for the list adapter: the fetch wrapper and the cell
 * list built from it. The static create method picks the concrete holder from the wrapper's type.
 * Callers then attach cells with setItems, which can be chained. Only getItems and getItemCount
 * read the item list. Every other accessor reads or writes the wrapper directly, so the wrapper
 * must be non-null before any of them is used.
 */
package com.tencent.reading.rss.feedlist.cell2;

import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.kkvideo.cache.VideoCache;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.LiveTopTag;
import com.tencent.reading.model.pojo.rss.RssItemsData;
import com.tencent.reading.rss.channels.performance.FetchPerformance;
import com.tencent.reading.rss.feedlist.cell.CellVideoCache;
import com.tencent.reading.rss.feedlist.cell.DefaultChannelListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表适配器的组件，仅用于存储数据
 */
public abstract class ChannelListHolder {

    /**
     * A VideoCache wrapper yields a CellVideoCache. Any other wrapper goes to
     * DefaultChannelListAdapter, including null, because instanceof is false for null.
     */
    public static ChannelListHolder create(ChannelListResultWrapper wrapper) {
        return wrapper instanceof VideoCache
                ? new CellVideoCache((VideoCache) wrapper)
                : new DefaultChannelListAdapter(wrapper);
    }

    /**
     * Starts as an empty list, so getItemCount returns 0 before setItems is called.
     */
    private List<? extends Cell<Item>> items = new ArrayList<>();

    protected ChannelListResultWrapper wrapper;

    public ChannelListHolder(ChannelListResultWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Stores the given list reference as is and returns this, so it can be chained directly after
     * create.
     */
    public ChannelListHolder setItems(List<? extends Cell<Item>> items) {
        this.items = items;
        return this;
    }


    public List<? extends Cell<Item>> getItems() {
        return items;
    }

    public ChannelListResultWrapper.DataFrom getDataFrom() {
        return wrapper.getmFrom();
    }

    public String getAnchorNewsId() {
        return wrapper.anchorNewsId;
    }

    public ChannelFetchType getFetchType() {
        return wrapper.getFetchType();
    }

    public int getDirection() {
        return wrapper.getDirection();
    }

    /**
     * A null list, which setItems accepts, counts as zero items instead of throwing.
     */
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public int getNewlyAddedCount() {
        return wrapper.getNewlyAddedNewsIdsSize();
    }

    public int getJumpToPosition() {
        return wrapper.getJumpToPosition();
    }

    public ArrayList<String> getIdsToRemove() {
        return wrapper.getIdsToRemove();
    }

    public RssItemsData.StorySubChannel[] getStorySubChannels() {
        return wrapper.getStorySubChannels();
    }

    public LiveTopTag[] getLiveTopTags() {
        return wrapper.getLiveTopTags();
    }

    public CyItemsByRefresh.ForecastInfo getForecasts() {
        return wrapper.getForecasts();
    }

    /**
     * Passes the wrapper's int value through unchanged; it is not converted to a boolean here.
     */
    public int isOver() {
        return wrapper.getIsOver();
    }

    public void setStorySubChannels(RssItemsData.StorySubChannel[] storySubChannels) {
        wrapper.setStorySubChannels(storySubChannels);
    }

    public String getTipWords() {
        return wrapper.getTipWords();
    }

    public FetchPerformance getPerformance() {
        return wrapper.performance();
    }
}
