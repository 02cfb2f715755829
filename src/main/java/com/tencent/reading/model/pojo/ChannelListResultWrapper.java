package com.tencent.reading.model.pojo;

import android.os.SystemClock;
import com.tencent.reading.model.pojo.rss.RssItemsData;
import com.tencent.reading.model.pojo.rss.RssItemsData.StorySubChannel;
import com.tencent.reading.rss.channels.performance.FetchPerformance;
import com.tencent.reading.utils.StringUtils;
import java.io.Serializable;
import java.util.List;

public class ChannelListResultWrapper implements Serializable {
    private static final long serialVersionUID = 1L;
    public String anchorNewsId;
    public String Category;
    public String DataFrom;
    public String direction;
    public String fetchType;
    public String forecasts;
    public List<String> ids;
    public String idsToRemove;
    public int isOver;
    public String jumpToPosition;
    public String liveTopTags;
    public boolean loading;
    public String mFrom;
    public String newlyAddedNewsIdsSize;
    public FetchPerformance performanceBean;
    public transient Performance performanceRecord;
    public Publisher publisher;
    public String resultCount;
    public boolean resultEmpty;
    public String resultList;
    public RssItemsData.StorySubChannel[] storySubChannels;
    public String tipWords;
    public int topUnreadNum;

    public String getDirection() {
        return StringUtils.nullToEmpty(this.direction);
    }

    public String getFetchType() {
        return StringUtils.nullToEmpty(this.fetchType);
    }

    public String getForecasts() {
        return StringUtils.nullToEmpty(this.forecasts);
    }

    public String getIdsToRemove() {
        return StringUtils.nullToEmpty(this.idsToRemove);
    }

    public int getIsOver() {
        return this.isOver;
    }

    public String getJumpToPosition() {
        return StringUtils.nullToEmpty(this.jumpToPosition);
    }

    public String getLiveTopTags() {
        return StringUtils.nullToEmpty(this.liveTopTags);
    }

    public String getNewlyAddedNewsIdsSize() {
        return StringUtils.nullToEmpty(this.newlyAddedNewsIdsSize);
    }

    public String getResultCount() {
        return StringUtils.nullToEmpty(this.resultCount);
    }

    public String getResultList() {
        return StringUtils.nullToEmpty(this.resultList);
    }

    public RssItemsData.StorySubChannel[] getStorySubChannels() {
        return this.storySubChannels;
    }

    public String getTipWords() {
        return StringUtils.nullToEmpty(this.tipWords);
    }

    public String getmFrom() {
        return StringUtils.nullToEmpty(this.mFrom);
    }

    public boolean isLoading() {
        return this.loading;
    }

    public boolean isResultEmpty() {
        return this.resultEmpty;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public void setPerformanceBean(FetchPerformance performanceBean) {
        this.performanceBean = performanceBean;
    }

    public void setPublisher(Publisher publisher) {
        this.publisher = publisher;
    }

    public void setStorySubChannels(RssItemsData.StorySubChannel[] storySubChannels) {
        this.storySubChannels = storySubChannels;
    }

    public void setTopUnreadNum(int topUnreadNum) {
        this.topUnreadNum = topUnreadNum;
    }

    public Performance performance() {
        if (this.performanceRecord == null) {
            this.performanceRecord = new Performance();
        }
        return this.performanceRecord;
    }

    /**
     * Timings of one channel list result, from the load to the end of formatting, in
     * milliseconds of SystemClock.elapsedRealtime.
     */
    public static class Performance {
        public String from;
        public String direction;
        public String channelName;
        public String fetchType;
        public String resultCount;
        public long loadedAt;
        public long formatStartAt;
        public long sectionsBuiltAt;
        public long titlesBuiltAt;
        public long formatEndAt;
        public boolean formatSucceeded;

        public void setFrom(String from) {
            this.from = from;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setFetchType(String fetchType) {
            this.fetchType = fetchType;
        }

        public void setResultCount(String resultCount) {
            this.resultCount = resultCount;
        }

        public void markLoaded() {
            this.loadedAt = SystemClock.elapsedRealtime();
        }

        public void markFormatStart() {
            this.formatStartAt = SystemClock.elapsedRealtime();
        }

        public void markSectionsBuilt() {
            this.sectionsBuiltAt = SystemClock.elapsedRealtime();
        }

        public void markTitlesBuilt() {
            this.titlesBuiltAt = SystemClock.elapsedRealtime();
        }

        public void markFormatEnd(boolean succeeded, Object extra) {
            this.formatEndAt = SystemClock.elapsedRealtime();
            this.formatSucceeded = succeeded;
        }
    }

    public enum DataFrom {
        FROM_NET,
        FROM_LOCAL
    }
}
