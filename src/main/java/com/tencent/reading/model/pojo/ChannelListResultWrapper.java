package com.tencent.reading.model.pojo;

import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.model.pojo.rss.RssItemsData;
import com.tencent.reading.rss.channels.performance.FetchPerformance;

import java.util.ArrayList;
import java.util.List;

/**
 * One result of a channel list load: the items, the ids to drop from the list, where the data came
 * from and how it was fetched, and the list-level extras (live tags, forecasts, sub channels).
 */
public class ChannelListResultWrapper {

    public enum DataFrom {
        FROM_NET,
        FROM_LOCAL
    }

    public enum Category {
        LOADING
    }

    public String anchorNewsId;
    public List<String> ids;
    private Category category;
    private DataFrom mFrom;
    private ChannelFetchType fetchType;
    // 0 for a refresh from the top, 1 for loading more at the end.
    private int direction;
    private final List<Item> resultList = new ArrayList<>();
    private final ArrayList<String> idsToRemove = new ArrayList<>();
    private int isOver;
    private int topUnreadNum;
    private int jumpToPosition;
    private int newlyAddedNewsIdsSize;
    private String tipWords;
    private Publisher publisher;
    private LiveTopTag[] liveTopTags;
    private CyItemsByRefresh.ForecastInfo forecasts;
    private RssItemsData.StorySubChannel[] storySubChannels;
    private FetchPerformance performanceBean;

    public static ChannelListResultWrapper getInstance(DataFrom from, ChannelFetchType fetchType, int direction) {
        ChannelListResultWrapper wrapper = new ChannelListResultWrapper();
        wrapper.mFrom = from;
        wrapper.fetchType = fetchType;
        wrapper.direction = direction;
        return wrapper;
    }

    public ChannelListResultWrapper setCategory(Category category) {
        this.category = category;
        return this;
    }

    public boolean isLoading() {
        return this.category == Category.LOADING;
    }

    // A null list adds nothing.
    public void addResultList(List<Item> items) {
        if (items != null) {
            this.resultList.addAll(items);
        }
    }

    public void addIdsToRemove(List<String> ids) {
        if (ids != null) {
            this.idsToRemove.addAll(ids);
        }
    }

    public List<Item> getResultList() {
        return this.resultList;
    }

    public int getResultCount() {
        return this.resultList.size();
    }

    public boolean isResultEmpty() {
        return this.resultList.isEmpty();
    }

    public ArrayList<String> getIdsToRemove() {
        return this.idsToRemove;
    }

    public DataFrom getmFrom() {
        return this.mFrom;
    }

    public ChannelFetchType getFetchType() {
        return this.fetchType;
    }

    public int getDirection() {
        return this.direction;
    }

    public int getIsOver() {
        return this.isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public void setTopUnreadNum(int topUnreadNum) {
        this.topUnreadNum = topUnreadNum;
    }

    public int getJumpToPosition() {
        return this.jumpToPosition;
    }

    public void setJumpToPosition(int jumpToPosition) {
        this.jumpToPosition = jumpToPosition;
    }

    public int getNewlyAddedNewsIdsSize() {
        return this.newlyAddedNewsIdsSize;
    }

    public void setNewlyAddedNewsIdsSize(int newlyAddedNewsIdsSize) {
        this.newlyAddedNewsIdsSize = newlyAddedNewsIdsSize;
    }

    public String getTipWords() {
        return this.tipWords;
    }

    public void setTipWords(String tipWords) {
        this.tipWords = tipWords;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public LiveTopTag[] getLiveTopTags() {
        return this.liveTopTags;
    }

    public void setLiveTopTags(LiveTopTag[] liveTopTags) {
        this.liveTopTags = liveTopTags;
    }

    public CyItemsByRefresh.ForecastInfo getForecasts() {
        return this.forecasts;
    }

    public void setForecasts(CyItemsByRefresh.ForecastInfo forecasts) {
        this.forecasts = forecasts;
    }

    public RssItemsData.StorySubChannel[] getStorySubChannels() {
        return this.storySubChannels;
    }

    public void setStorySubChannels(RssItemsData.StorySubChannel[] storySubChannels) {
        this.storySubChannels = storySubChannels;
    }

    public void setPerformanceBean(FetchPerformance performanceBean) {
        this.performanceBean = performanceBean;
    }

    // The timing record of this load; one is made when none was set.
    public FetchPerformance performance() {
        if (this.performanceBean == null) {
            this.performanceBean = new FetchPerformance();
        }
        return this.performanceBean;
    }
}
